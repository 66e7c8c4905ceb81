package oracle.help.util;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/**
 * Builds menus from label keys of a resource bundle.
 */
public class MenuDefs
{
  /**
   * Makes a menu titled by the label of keys[0] with an item for every further key, or a
   * separator for "-". Each item's action command is its key, and the listener hears every item.
   */
  public static Menu createMenu(ActionListener listener, String[] keys, ResourceBundle bundle)
  {
    // keys must hold at least the title key. Each key must be in the bundle, or getString throws
    // MissingResourceException.
    Menu menu = new Menu(bundle.getString(keys[0]));
    for (int i = 1; i < keys.length; i++)
    {
      if (keys[i].equals("-"))
      {
        menu.addSeparator();
        continue;
      }
      MenuItem item = new MenuItem();
      setMenuAttributes(item, bundle.getString(keys[i]));
      item.setActionCommand(keys[i]);
      item.addActionListener(listener);
      menu.add(item);
    }
    return menu;
  }

  /**
   * Sets the item's label. A label starting with a letter and '|' ("P|Print Topic") makes that
   * letter the item's shortcut and shows the rest.
   */
  public static void setMenuAttributes(MenuItem item, String label)
  {
    // The length check keeps a one-character label from being read past its end. Example:
    // "p|Print" gets shortcut P and label "Print".
    if (label.length() > 1 && label.charAt(1) == '|')
    {
      item.setShortcut(new MenuShortcut(Character.toUpperCase(label.charAt(0))));
      label = label.substring(2);
    }
    item.setLabel(label);
  }
}
