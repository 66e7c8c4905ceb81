package oracle.ewt.dTree;

/**
 * An ordered collection of instances of the DTreeRange class.  
 * <p>
 * DTreeRangeSet instances do intersection collapsing during 
 * construction, allowing for the easy and safe accumulation of new 
 * DTreeRange objects before updating a DTree.
 * <p>
 * Discontiguous ranges can be identified.
 * <p>
 * DTreeRanges of zero length are legal, and are dropped when the
 * ranges are normalized.
 */
public class DTreeRangeSet implements Cloneable
{
  /**
   * Adds a range to this set, merging it with existing ranges if necessary.
   */
  public final void addRange(DTreeRange range)
  {
    DTreeRange[] ranges = new DTreeRange[1];
    ranges[0] = range;
    addRanges(ranges);
  }

  /**
   * Adds an array of ranges to this set.
   */
  public void addRanges(DTreeRange[] ranges)
  {
    DTreeRange[] newRanges = null;
    // A null array adds nothing.
    int count = ranges == null ? 0 : ranges.length;
    
    if (_ranges == null)
    {
      // With no ranges yet, the caller's array itself is normalized.
      newRanges = ranges;
    }
    else
    {
      // New ranges go first, then existing ones; normalizing sorts them anyway.
      count += getCount();
      newRanges = new DTreeRange[count];
      System.arraycopy(ranges, 0, newRanges, 0, ranges.length);
      System.arraycopy(_ranges, 0, newRanges, ranges.length, _ranges.length);
    }
    _ranges = _normalizeRanges(newRanges, count);
  }
  
  /**
   * Returns a copy of the DTreeRangeSet.
   */
  public Object clone()
  {
    DTreeRangeSet clone = new DTreeRangeSet();
    // The clone normalizes a copy of this set's ranges into its own array.
    clone.addRanges(_ranges);
    return clone;
  }

  /**
   * Two DTreeRangeSet instances are equal if they have the same ranges.
   */
  public boolean equals(Object o)
  {
    if (o == null || !(o instanceof DTreeRangeSet))
      return false;
    DTreeRangeSet set = (DTreeRangeSet) o;
    // Both sets are normalized, so equal sets have equal ranges in the same order.
    if (set.getCount() != getCount())
      return false;
    for (int i = 0, n = getCount(); i < n; i++)
    {
      if (!_ranges[i].equals(set.getRange(i)))
        return false;
    }
    return true;
  }

  /**
   * Returns the number of ranges in this instance.
   */
  public int getCount()
  {
    if (_ranges == null)
      return 0;
    else
      return _ranges.length;
  }

  /**
   * Returns the index'th range from this set.
   */
  public DTreeRange getRange(int index)
  {
    return _ranges[index];
  }

  /**
   * Merges a set of possibly overlapping ranges into an ordered array of
   * nonoverlapping ranges.
   */
  
  private DTreeRange[] _normalizeRanges(DTreeRange[] oldRanges, int count)
  {
    // Pass one is an insertion sort: ranges of one parent by start index, different parents by
    // tree order from DTree.isItemBefore.
    DTreeRange[] newRanges = new DTreeRange[count];
    int newCount = 0;
    
    // First, sort the new ranges into proper order
    
    for (int i = 0; i < count; i++)
    {
      int k;
      DTreeRange range = oldRanges[i];
      DTreeItem  parent = range.getParent();
      
      for (k = 0; k < newCount; k++)
      {
        DTreeRange range2 = newRanges[k];
        DTreeItem  parent2 = range2.getParent();
        
        if (parent == parent2)
        {        
          // If the ranges are from the same parent, then
          // two ranges can be identical.
        
          if (range.getStartIndex() < range2.getStartIndex())
          {
            System.arraycopy(newRanges, k, newRanges, k + 1,
                newCount - k);
            newRanges[k] = range;
            newCount++;
            break;
          }
          // Equal starts fall through, so a later range with the same start lands after the
          // earlier one.
          continue;
        }
        else if (DTree.isItemBefore(parent, parent2))
        {
          System.arraycopy(newRanges, k, newRanges, k + 1,
                newCount - k);
          newRanges[k] = range;
          newCount++;
          break;
        }
     }
     if (k == newCount)
       newRanges[newCount++] = range;
   }
   
   // Then, merge any ranges that overlap
    
    for (int i = 0; i < newCount; )
    {
      DTreeRange range = newRanges[i];
      DTreeItem parent = range.getParent();
      int  start = range.getStartIndex();
      int  count2 = range.getCount();
      
      // Eliminate empty ranges.  
      
      if (count2 <= 0)
      {
        System.arraycopy(newRanges, i+1, newRanges, i, newCount - (i+1));
        newCount--;
        continue;
      }
      
      // Merge identical or overlapping ranges.  After a merge the next
      // range has shifted into position k, so k is not advanced.
      
      for (int k = i + 1; k < newCount; )
      {
        DTreeRange range2 = newRanges[k];
        DTreeItem  parent2 = range2.getParent();
        int  start2 = range2.getStartIndex();
        int  count3 = range2.getCount();
        
        // Touching ranges merge too: start 2 count 3 and start 5 count 2 become start 2 count 5.
        if (parent == parent2 && 
            start2 <= start + count2)
        {
          // Max keeps the longer end when the second range lies wholly inside the first.
          count2 = Math.max(count2, start2 + count3 - start);
          newRanges[i] = new DTreeRange(parent, start, count2);
          System.arraycopy(newRanges, k+1, newRanges, k, newCount - (k+1));
          newCount--;
          continue;
        }
        // Sorted order means once a range does not join, no later one can join range i.
        break;
      }
      i++;
    }
    // The result is trimmed so its length equals the range count.
    if (newCount < newRanges.length)
    {
      DTreeRange[] tmp = new DTreeRange[newCount];
      
      System.arraycopy(newRanges, 0, tmp, 0, newCount);
      newRanges = tmp;
    }
    return newRanges;
  }
  
  private DTreeRange[] _ranges;
}
