package oracle.ewt.dTree;

/**
 * A run of slots of a OneDSparseArray, starting at an absolute index.
 * The slot array always has exactly getLength() slots.
 */
class OneDSparseArrayBlock
{
  OneDSparseArrayBlock(int start, int length)
  {
    // A freshly made array already has the requested length, so setLength in the other constructor
    // makes no copy.
    this(start, new Object[length], length);
  }

  OneDSparseArrayBlock(int start, Object[] elements, int length)
  {
    _start = start;
    _elements = elements;
    // If the given array's length differs from length, a resized copy replaces it and the caller's
    // array is no longer the one in use.
    setLength(length);
  }

  /**
   * Returns the element at an offset from the block start.
   */
  Object getElement(int offset)
  {
    return _elements[offset];
  }

  /**
   * Sets the element at an offset from the block start.
   */
  void setElement(int offset, Object value)
  {
    _elements[offset] = value;
  }

  Object[] getElements()
  {
    return _elements;
  }

  int getLength()
  {
    return _elements.length;
  }

  /**
   * Grows or shrinks the block, keeping the elements that still fit.
   */
  void setLength(int length)
  {
    // Growing leaves the new tail slots null and shrinking drops the tail. A negative length
    // throws.
    if (length != _elements.length)
    {
      Object[] elements = new Object[length];
      System.arraycopy(_elements, 0, elements, 0,
                       Math.min(length, _elements.length));
      _elements = elements;
    }
  }

  int getStartIndex()
  {
    return _start;
  }

  void setStartIndex(int start)
  {
    _start = start;
  }

  private int      _start;
  private Object[] _elements;
}
