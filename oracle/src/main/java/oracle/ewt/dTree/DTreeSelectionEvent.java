package oracle.ewt.dTree;

/**
 * A tree event about a selection change (2005 changing, 2006 changed).
 */
public class DTreeSelectionEvent extends DTreeEvent
{
  /**
   * The range sets are stored as given, not copied, so later changes to either set show through
   * this event.
   */
  public DTreeSelectionEvent(Object source, int id,
                             DTreeRangeSet oldRanges, DTreeRangeSet newRanges)
  {
    super(source, id);
    _old = oldRanges;
    _new = newRanges;
  }

  /**
   * Returns the selection before the change.
   */
  public DTreeRangeSet getOldSelectionRanges()
  {
    return _old;
  }

  /**
   * Returns the selection after the change.
   */
  public DTreeRangeSet getNewSelectionRanges()
  {
    return _new;
  }

  private DTreeRangeSet _old;
  private DTreeRangeSet _new;
}
