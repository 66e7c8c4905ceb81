package oracle.ewt.dTree;

import java.util.Enumeration;

/**
 * Avoid this class, it is experimental.
 **/
class OneDSparseArray 
{  
  /** Default constructor
    */
  public OneDSparseArray()
  {
    // Default block length is 100 and maximum block length is 1000.
    this(100, 1000);// default block length and maximum block length
  }

  public OneDSparseArray(int b, int m)
  {
    _defblocklen = b;
    _maxblocklen = m;
  }

  /**
    * Returns the length of a block allocate if a block must be
    * allocated to store an element.
    *
    */
  public int getDefaultBlockLength()
  {
    return _defblocklen;
  }

  /**
    * get the element at a specified index in this array.
    * 
    * @param idx  The index of the element to get.
    *
    * @return The element at that location.
    */
  public Object getElement(int idx)
  {
    // Blocks are kept sorted by start index and never overlap. Once idx falls before a block, it
    // lies in a gap and reads as null.
    for (int i = 0; i < _nblocks; i++)
    {
      OneDSparseArrayBlock run = _blocks[i];
      int runidx = run.getStartIndex();
      if (idx < runidx)
        return null;

      if (idx < runidx + run.getLength())
        return run.getElement(idx - runidx);
    }

    return null;
  }

  /**
    * Not implemented; always returns null.
    * 
    * @return null
    */
  public Enumeration getEnumeration()
  {
    return null;
  }

  /**
    * returns the index of the first explicitly set element in this array.
    * 
    * @return the index of the first explicitly set element
    * @see #INDEX_NONE
    */
  public int getFirstIndex()
  {
    for (int i = 0; i < _nblocks; i++)
    {
      OneDSparseArrayBlock run = _blocks[i];
      int runlen = run.getLength();
      for (int j = 0; j < runlen; j++)
      {
        if (run.getElement(j) != null)
          return run.getStartIndex() + j;
      }
    }
    return INDEX_NONE;
  }

  /**
    * returns the index of the last explicitly set element in this array.
    * 
    * @return the index of the last explicitly set element
    */
  public int getLastIndex()
  {
    for (int i = _nblocks - 1; i >= 0; i--)
    {
      OneDSparseArrayBlock run = _blocks[i];
      for (int j = run.getLength() - 1; j >= 0; j--)
      {
        if (run.getElement(j) != null)
          return run.getStartIndex() + j;
      }
    }
    return INDEX_NONE;
  }

  /**
    * returns the index of the next element in this array, or INDEX_NONE if 
    * there is none. The next element is considered to be the next higher 
    * index with a non-null value.
    *
    * @param idx the index whose next element should be returned
    * @return the index of the next element in this array
    * @see #INDEX_NONE
    */
  public int getNextIndex(int idx)
  {
    for (int i = 0; i < _nblocks; i++)
    {
      OneDSparseArrayBlock run = _blocks[i];
      int start = run.getStartIndex();
      int runlen = run.getLength();
      // Blocks that end at or before idx are skipped. The first matching block is searched from
      // just past idx, or from its start if idx is in a gap. Null slots are skipped across blocks.
      if (idx < start + runlen)
      {
        int j = 0;
        if (idx >= start)
          j = idx - start + 1;
        for (; j < runlen; j++)
        {
          if (run.getElement(j) != null)
            return start + j;
        }
      }
    }
    return INDEX_NONE;
  }

  /**
    * Returns the maximum length of a block allowed to be allocated.
    */
  public int getMaximumBlockLength()
  {
    return _maxblocklen;
  }

  /**
    * Not implemented; does nothing.
    *
    * @param obj the element to insert within this array
    * @param idx the index at which to insert the element into the array
    */
  public void insertElement(Object obj, int idx)
  {
  }

  /**
    * Insert a range of slots
    */
  public void insertElements(int start, int nslots)
  {
    // Increments all the start indices of the runs. Splits the run into
    // pieces in the location of the inserted run, if there is one.
    // First look for the run of slots.
    int i;
    for (i = 0; i < _nblocks; i++)
    {
      OneDSparseArrayBlock run = _blocks[i];
      int runstart = run.getStartIndex();
      int runlen = run.getLength();
      if (start < runstart)
        break;

      // A block that straddles the insertion point is split so that only its upper half is
      // shifted, which leaves a gap of nslots.
      if (start < runstart + runlen)
      {
        if (start != runstart)
        {
          // Gotta split the run
          _splitBlock(i, start);
          i++;
        }
        break;
      }
    }

    // At this point, i points at the first block whose start index
    // must be shifted
    for (; i < _nblocks; i++)
    {
      OneDSparseArrayBlock run = _blocks[i];
      run.setStartIndex(run.getStartIndex() + nslots);
    }
  }

  /**
    * Not implemented; does nothing.
    */
  public void insertElements(Object[] objs, int startidx, int nslots)
  {
  }

  public boolean isEmpty()
  {
    if (getFirstIndex() != INDEX_NONE)
      return false;
    else
      return true;
  }

  /**
    * Remove all the elements from this array.
    */
  public void removeAll()
  {
    // Get rid of all runs
    _blocks = null;
    _nblocks = 0;
  }

  /**
    * Removes a run of nslots elements starting at idx from this array,
    * shifting the elements after them left by nslots positions.
    */
  public void removeElements(int idx, int nslots)
  {
    // Adjust runs and their start indexes. Get rid of any run that lies
    // completely within [idx, idx + nslots]
    int i = 0; 

    while (i < _nblocks)
    {
      OneDSparseArrayBlock run = _blocks[i];
      int runstart = run.getStartIndex();
      int runlen = run.getLength();

      // Skip runs entirely before the removed range
      if (idx < runstart + runlen)
      {
        // Removed range ends before the run, so just adjust the start
        // index of the run
        if (idx + nslots < runstart)
        {
          run.setStartIndex(run.getStartIndex() - nslots);
        }
        else if (idx <= runstart && idx + nslots >= runstart + runlen)
        {
          // Remove entire run
          _removeBlock (i);
          continue;
        }
        else
        {
          // Else gotta remove some of the guts
          _removeElements (i, idx, nslots);
        }
      }
      i++;
    }
  }

  /**
    * Sets the value of the default run length
    */
  public void setDefaultBlockLength(int val)
  {
    _defblocklen = val;
  }
  /**
    * Sets the element at the specified index within this array, allocating
    * or extending a block if needed.
    *
    * @param idx The index of the element to set.
    * @param val The Value to set for that index.
    */
  public void setElement(Object val, int idx)
  {
    int runidx;
    int i;
    for (i = 0; i < _nblocks; i++)
    {
      OneDSparseArrayBlock run = _blocks[i];
      runidx = run.getStartIndex();

      if (idx < runidx)
        break;

      if (idx < runidx + run.getLength())
      {
        run.setElement(idx - runidx, val);
        return;
      }
    }

    _setElement(val, idx, i);
  }

  /**
    * Not implemented; does nothing.
    */
  public void setElements(Object[] val, int startidx, int nslots)
  {
  }

  /**
    * Sets the value of the maximum run length
    */
  public void setMaximumBlockLength(int val)
  {
    _maxblocklen = val;
  }

  //////////////////////////////////////////////////////////////////////
  // Private methods / members
  //////////////////////////////////////////////////////////////////////

  private void _setElement(Object val, int idx, int i)
  {
    boolean useprev = false;
    boolean usenext = false;

    OneDSparseArrayBlock prev = null;
    OneDSparseArrayBlock next = null;

    int len;

    if (i > 0)
    {
      prev = _blocks[i - 1];
      len = prev.getLength();
      // The previous block is extended only when idx is within one default length past its end and
      // the grown block stays under the maximum length.
      if (idx - (prev.getStartIndex() + len) < getDefaultBlockLength() 
          && len + getDefaultBlockLength() < getMaximumBlockLength())
          useprev = true;
    }

    if (i < _nblocks)
    {
      next = _blocks[i];
      len = next.getLength();
      
      // The next block can be grown downward when idx is within one default length below its
      // start.
      if (next.getStartIndex() - idx <= getDefaultBlockLength() 
          && len + getDefaultBlockLength() < getMaximumBlockLength())
          usenext = true;
    }

    if (useprev && usenext)
    {
      // Use the smallest of the two
      if (prev.getLength() < next.getLength())
        _extendPreviousBlock(val, idx, i - 1);
      else
        _extendNextBlock(val, idx, i);
    }
    else if (useprev)
      _extendPreviousBlock(val, idx, i - 1);
    else if (usenext)
      _extendNextBlock(val, idx, i);
    else
      _createNewBlock(val, idx, i);
  }

  private void _createNewBlock(Object val, int idx, int i)
  {
    // The new block stops at the next block's start to keep blocks disjoint.
    int len = getDefaultBlockLength();
    if (i < _nblocks && idx + len > _blocks[i].getStartIndex())
      len = _blocks[i].getStartIndex() - idx;
    OneDSparseArrayBlock run = 
      new OneDSparseArrayBlock(idx, len);
    run.setElement(0, val);
    if (_blocks == null)
      _blocks = new OneDSparseArrayBlock[1];

    if (_nblocks == _blocks.length)
    {
      OneDSparseArrayBlock[] newblocks 
        = new OneDSparseArrayBlock[2 * _nblocks];
      System.arraycopy(_blocks, 0, newblocks, 0, _nblocks);
      _blocks = newblocks;
    }
    System.arraycopy(_blocks, i, _blocks, i + 1, _nblocks - i);
    _blocks[i] = run;
    _nblocks++;
  }

  private void _extendNextBlock(Object val, int idx, int i)
  {
    OneDSparseArrayBlock next = _blocks[i];
  
    // Grow the next run downwards, without overlapping the previous run
    int nextstart = next.getStartIndex();
    // The block grows down by one default length, clamped at 0 and at the end of the previous
    // block. That growth must reach idx, or the setElement call below indexes out of range.
    int start = nextstart - getDefaultBlockLength();

    if (start < 0)
    {
      start = 0;
    }
  
    if (i > 0)
    {
      OneDSparseArrayBlock prev = _blocks[i - 1];
      int prevstart = prev.getStartIndex();
      int prevlen = prev.getLength();

      if (start < (prevstart + prevlen))
        start = prevstart + prevlen;
    }
  
    int len = next.getLength() + (nextstart - start);
  
    Object[] elements = next.getElements();
    Object[] newelements = new Object[len];

    // Old elements are placed at offset nextstart-start so that absolute indices do not change.
    System.arraycopy(elements, 0, newelements, nextstart - start, elements.length);
    OneDSparseArrayBlock newrun = 
      new OneDSparseArrayBlock(start, newelements, newelements.length);
    newrun.setElement(idx - start, val);
    _blocks[i] = newrun;
  }
  
  private void _extendPreviousBlock(Object val, int idx, int i)
  {
    OneDSparseArrayBlock prev = _blocks[i];
  
    int prevstart = prev.getStartIndex();
    int prevlen = prev.getLength() + getDefaultBlockLength();
  
    if (i < _nblocks - 1)
    {
      OneDSparseArrayBlock next = _blocks[i + 1];
      int nextstart = next.getStartIndex();
      // Growth stops at the next block's start to keep blocks disjoint.
      if (prevstart + prevlen > nextstart)
        prevlen = nextstart - prevstart;
    }
  
    prev.setLength(prevlen);
    prev.setElement(idx - prevstart, val);
  }
  
  /**
   * Remove the i'th run
   */
  private void _removeBlock(int i)
  {
    System.arraycopy(_blocks, i + 1, _blocks, i, _nblocks - (i + 1));
    _blocks[_nblocks - 1] = null;
    _nblocks--;
  }
  
  /**
   * Remove the slots from start to start + count (exclusive) from the i'th run
   */
  private void _removeElements(int i, int start, int count)
  {
      OneDSparseArrayBlock run = _blocks[i];
      int runstart = run.getStartIndex();
      int runlen = run.getLength();
      int runcount = runstart + runlen;
      int deltastart = start + count;
      int newrunlen = 0;
      int newrunstart = runstart;
  
      // The range covers the block's start. The surviving tail moves down to start the block at
      // start.
      if (start <= runstart)
      {
        // The simple case
        // Overlapping the bottom of the run
        newrunstart = start;
        newrunlen = runcount - deltastart;
      } 
      else if (deltastart > runcount)
      {
        // The other simple case
        // Overlapping the top
        newrunlen = start - runstart;
      } 
      else 
      {
        // Has to be the hard case
        newrunlen = runlen - count;
      }
  
      Object[] elements = run.getElements();
      Object[] newelements = new Object[newrunlen];
      
      if (start > runstart)
      {
        System.arraycopy(elements, 0, newelements, 0, start - runstart);
      }
  
     if (deltastart < runcount)
     {
      System.arraycopy(elements, deltastart - runstart, 
                       newelements, start - newrunstart,
                       runcount - deltastart);
     }
  
     _blocks[i] = new OneDSparseArrayBlock(newrunstart, newelements, newelements.length);
  }
  
  private void _splitBlock(int run, int elem)
  {
    OneDSparseArrayBlock r = _blocks[run];
  
    int newrunstart = r.getStartIndex();
    int runlen = r.getLength();
  
    Object[] elements = r.getElements();
  
    int firsthalflen = elem - newrunstart;
    Object[] newelements1 = new Object[firsthalflen];
  
    System.arraycopy(elements, 0, newelements1, 0, firsthalflen);
  
    OneDSparseArrayBlock newrun = 
      new OneDSparseArrayBlock(newrunstart, newelements1, newelements1.length);
  
    _blocks[run] = newrun;
  
    // The second half keeps its absolute start, elem. insertElements then shifts it up.
    int secondhalflen = runlen - (elem - r.getStartIndex());
    int newelem0idx = elem;
    Object[] newelements2 = new Object[secondhalflen];
    System.arraycopy(elements, elem - r.getStartIndex(), newelements2, 0, secondhalflen);
  
    OneDSparseArrayBlock newrun2 = 
      new OneDSparseArrayBlock(newelem0idx, newelements2, newelements2.length);
  
    if (_nblocks == _blocks.length)
    {
      OneDSparseArrayBlock[] newblocks 
        = new OneDSparseArrayBlock[2 * _nblocks];
      System.arraycopy(_blocks, 0, newblocks, 0, _nblocks);
      _blocks = newblocks;
    }
  
    System.arraycopy(_blocks, run, _blocks, run + 1, _nblocks - run);
  
    _blocks[run + 1] = newrun2;
    _nblocks++;
  }

  public void dump()
  {
    System.out.println("# runs: " + _nblocks);
    for (int i = 0; i < _nblocks; i++)
    {
      System.out.println("Start/Length" +  
        _blocks[i].getStartIndex() + " " +
        _blocks[i].getLength());
    }
  }

  

  /**
    * The value returned if no "next" index exists.
    * @see #getFirstIndex
    * @see #getLastIndex
    */
  public static final int INDEX_NONE = -1;

  private OneDSparseArrayBlock[] _blocks;
  private int _nblocks;
  private int _defblocklen;
  private int _maxblocklen;
}
