package oracle.ewt.dTree;

import java.util.EventListener;

/**
 * Listener told when tree items expand or collapse.
 * The "-ing" events are DTreeItemValidateEvents that the listener may cancel.
 */
public interface DTreeExpansionListener extends EventListener
{
  /**
   * Called before an item expands (id 2000).
   */
  public void dTreeItemExpanding(DTreeItemEvent e);

  /**
   * Called after an item expanded (id 2001).
   */
  public void dTreeItemExpanded(DTreeItemEvent e);

  /**
   * Called before an item collapses (id 2002).
   */
  public void dTreeItemCollapsing(DTreeItemEvent e);

  /**
   * Called after an item collapsed (id 2003).
   */
  public void dTreeItemCollapsed(DTreeItemEvent e);
}
