package oracle.ewt.dTree;

import oracle.ewt.event.Cancelable;

/**
 * A selection event sent before the selection changes (2005);
 * a listener may cancel the change.
 */
public class DTreeSelValidateEvent extends DTreeSelectionEvent
  implements Cancelable
{
  public DTreeSelValidateEvent(Object source, int id,
                               DTreeRangeSet oldRanges, DTreeRangeSet newRanges)
  {
    // Cancellation starts false; listeners call cancel() to veto the change.
    super(source, id, oldRanges, newRanges);
  }

  /**
   * Cancels the selection change.
   */
  public void cancel()
  {
    // Once set, the flag stays set for every later listener and for the sender.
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
