package oracle.ewt.dTree;

import java.util.EventListener;

/**
 * Listener told of selection changes in a tree.
 */
public interface DTreeSelectionListener extends EventListener
{
  /**
   * Called before the selection changes (id 2005); the event is a
   * DTreeSelValidateEvent that the listener may cancel.
   */
  public void dTreeSelectionChanging(DTreeSelectionEvent e);

  /**
   * Called after the selection changed (id 2006).
   */
  public void dTreeSelectionChanged(DTreeSelectionEvent e);
}
