package oracle.help.topicWindow;

import java.awt.Menu;
import java.awt.MenuItem;

/**
 * Keeps the Back and Forward items of a Go menu (items with the action commands "Back" and
 * "Forward", as MenuDefs.createMenu makes them) in step with a topic panel's history.
 */
public class SyncGoMenu
{
  /**
   * Only top-level items are scanned. If an item is absent its field stays null and its setter
   * does nothing.
   */
  public SyncGoMenu(Menu goMenu)
  {
    for (int i = 0; i < goMenu.getItemCount(); i++)
    {
      MenuItem item = goMenu.getItem(i);
      if ("Back".equals(item.getActionCommand()))
        _back = item;
      else if ("Forward".equals(item.getActionCommand()))
        _forward = item;
    }
  }

  public void setBackEnabled(boolean state)
  {
    if (_back != null)
      _back.setEnabled(state);
  }

  public void setForwardEnabled(boolean state)
  {
    if (_forward != null)
      _forward.setEnabled(state);
  }

  private MenuItem _back;
  private MenuItem _forward;
}
