package oracle.help.navigator;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.help.util.MenuDefs;

/**
 * The navigator's menus: File (print the tree, options, help on help, close), View (contents,
 * index, search) and Tree (expand, collapse, display), whose items the NavigatorTree enables.
 * Every item's action command is its label key.
 */
public class NavigatorMenuBar extends MenuBar
{
  NavigatorMenuBar(ActionListener listener)
  {
    // Labels come from this bundle under the default locale.
    ResourceBundle bundle = ResourceBundle.getBundle("oracle.help.resource.MenuLabels",
                                                     Locale.getDefault());
    add(MenuDefs.createMenu(listener, _FILE, bundle));
    add(MenuDefs.createMenu(listener, _VIEW, bundle));
    // The Tree menu is kept so its items can be enabled by position.
    _tree = MenuDefs.createMenu(listener, _TREE, bundle);
    add(_tree);
  }

  void setExpandEnabled(boolean enabled)
  {
    // These positions must follow the order of _TREE after its first entry. Reordering _TREE means
    // changing every index here.
    _tree.getItem(0).setEnabled(enabled);
  }

  void setCollapseEnabled(boolean enabled)
  {
    _tree.getItem(1).setEnabled(enabled);
  }

  void setExpandAllEnabled(boolean enabled)
  {
    _tree.getItem(2).setEnabled(enabled);
  }

  void setCollapseAllEnabled(boolean enabled)
  {
    _tree.getItem(3).setEnabled(enabled);
  }

  void setDisplayEnabled(boolean enabled)
  {
    _tree.getItem(5).setEnabled(enabled);
  }

  /**
   * The first entry of each array is the menu's own label key.
   */
  private static final String[] _FILE = { "File", "PrintTree", "-", "Options", "HelpOnHelp",
                                          "-", "Close" };
  private static final String[] _VIEW = { "View", "Contents", "Index", "-", "Search" };
  private static final String[] _TREE = { "Tree", "Expand", "Collapse", "ExpandAll",
                                          "CollapseAll", "-", "Display" };

  private Menu _tree;
}
