package oracle.ewt.dTree;

/**
 * This class identifies a range of items within a DTree.  DTreeRange instances
 * are lightweight descriptors that can be participate in collections of 
 * discontiguous regions.
 */
public class DTreeRange
{
  /**
   * Constructor
   * @param parent      The parent of the items in this range.
   * @param startIndex  The start index of the range of items.
   * @param count       The number of items in the range.
   */
  public DTreeRange(DTreeItem parent, int startIndex, int count)
  {
    _parent = parent;
    _start = startIndex;
    _count = count;
  }
  
  /**
   * Returns true if the range contains the indicated item.
   * @param   parent  The parent of the item being tested.
   * @param   index   The index of the item being tested.
   */
  public boolean contains(DTreeItem parent, int index)
  {
    // Parents are compared by identity, not by equals.
    if (parent != _parent)
      return false;
    
    // The range is half-open: start 3 with count 2 holds indices 3 and 4.
    if (index < _start || index >= _start + _count)
      return false;

    return true;
  }
  
  /**
   * Returns true if the indicated object is equal to this one.
   * For a DTreeRange, the equality test checks whether the parent items and
   * positions of a range are equal.
   * @param o The object with which this one is being compared.
   */
  public boolean equals(Object o)
  {
    // Two ranges are equal only with the same parent object, start and count.
    if (o == null || !(o instanceof DTreeRange))
      return false;
    DTreeRange range = (DTreeRange) o;
    if (range.getParent() != getParent() ||
        range.getStartIndex() != getStartIndex() ||
        range.getCount() != getCount())
    {
      return false;
    }
    return true;
  }
  
  /**
   * Returns the item's parent.
   */
  public DTreeItem getParent()
  {
    return _parent;
  }
  
  /**
   * Returns the starting index of the range.
   */
  public int getStartIndex()
  {
    return _start;
  }
  
  /**
   * Returns the count of items in the range.
   */
  public int getCount()
  {
    return _count;
  }

  private DTreeItem _parent;
  private int _start;
  private int _count;
}
