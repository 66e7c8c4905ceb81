package oracle.ewt.dTree;

import oracle.ewt.event.Cancelable;

/**
 * An item event sent before an item expands (2000) or collapses (2002);
 * a listener may cancel the change.
 */
public class DTreeItemValidateEvent extends DTreeItemEvent implements Cancelable
{
  public DTreeItemValidateEvent(Object source, int id, DTreeItem item)
  {
    super(source, id, item);
  }

  /**
   * Cancels the expansion change.
   */
  public void cancel()
  {
    // A cancel cannot be undone; later listeners still see the event as cancelled.
    _cancelled = true;
  }

  /**
   * Returns true once a listener has cancelled the change.
   */
  public boolean isCancelled()
  {
    return _cancelled;
  }

  private boolean _cancelled;
}
