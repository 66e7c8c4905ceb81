package oracle.ewt.dTree;

import java.util.EventListener;

/**
 * Listener told when a tree item is activated (event id 2004).
 */
public interface DTreeActivateListener extends EventListener
{
  /**
   * Called when an item is activated, by a double-click or Enter.
   */
  public void dTreeItemActivate(DTreeItemEvent e);
}
