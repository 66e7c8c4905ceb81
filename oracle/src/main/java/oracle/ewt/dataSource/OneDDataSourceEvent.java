package oracle.ewt.dataSource;

import oracle.ewt.event.EwtEvent;

/**
 * Tells of a change to a run of items of a OneDDataSource:
 * 2001 items added, 2002 items removed, 2003 items changed.
 */
public class OneDDataSourceEvent extends EwtEvent
{
  public OneDDataSourceEvent(Object source, int id, int startIndex, int count)
  {
    // The id is meant to be 2001, 2002 or 2003. It, startIndex and count are stored unchecked.
    super(source, id);
    _start = startIndex;
    _count = count;
  }

  /**
   * Returns the index of the first item concerned.
   */
  public int getStartIndex()
  {
    return _start;
  }

  /**
   * Returns the number of items concerned.
   */
  public int getItemCount()
  {
    return _count;
  }

  private int _start;
  private int _count;
}
