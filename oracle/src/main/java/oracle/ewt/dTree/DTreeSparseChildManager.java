/*
 * Lays out and hit-tests the children of a deferring parent node, creating child items only when
 * they are first requested and caching them in a sparse array keyed by child index. Row positions
 * are computed arithmetically: each collapsed child takes one child-row height, and only the
 * expanded children, kept in a list sorted by index, contribute their own subtree heights.
 * Expansion changes reported through childExpansionChanged maintain that list, and layout must run
 * to refresh the cached height returned by getSubTreeHeight. Data source add and remove events
 * shift the cached items and renumber them before the tree is told.
 */
package oracle.ewt.dTree;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;

/**
 * Manager of the children of a deferred parent node that maintains
 * information for each child that it has actually accessed.
 * This manager should be used when only a few children are likely to be
 * accessed.
 */
public class DTreeSparseChildManager
  implements DTreeChildManager, OneDDataSourceListener
{
  /**
   * Registration happens only here and only when the parent already has a data source.
   */
  public DTreeSparseChildManager(DTreeDeferringParent parent)
  {
    _parent = parent;
    OneDDataSource ds = parent.getDataSource();
    if (ds != null)
      ds.addDataSourceListener(this);
  }

  /**
   * @unsupported
   */
  public void childExpansionChanged(DTreeItem item)
  {
    // Keeps the expanded list in step with the item's current state; that list drives all the y
    // arithmetic below.
    if (item.isExpanded())
      _addExpandedChild(item);
    else
      _removeExpandedChild(item);
  }

  /**
   * @unsupported
   */
  public int getChildX(int index)
  {
    DTree tree = _parent.getTree();
    int x = _parent.getX();

    // Children of the root are not indented and share its x.
    if (_parent == tree.getRoot())
      return x;
    int indent = tree.getIndentWidth();
    return x + getChildrenXOffset(indent);
  }

  /**
   * @unsupported
   */
  public int getChildY(int index)
  {
    int y = _parent.getY();
    int ht = _parent.getHeight();
    int rht = _parent.getChildHeight();

    int lasti = 0;
    y += getChildrenYOffset(ht);
    // Adds up everything above the row at index: collapsed rows at rht each, plus the whole
    // subtree height of each expanded child with a lower index. Example with parent y 0, ht 20,
    // rht 20 and one expanded child at index 2 of subtree height 60: getChildY(4) starts at 20,
    // becomes 20 + 2*20 + 60 = 120 with lasti 3, then 120 + 1*20 = 140.
    if (_parent.isExpanded() && _nexpanded != 0)
    {
      for (int i = 0; i < _nexpanded; i++)
      {
        DTreeItem child = _expandedchildren[i];
        int index2 = child.getIndex();
        if (index <= index2)
          break;

        y += (index2 - lasti) * rht + child.getSubTreeHeight();
        lasti = index2 + 1;
      }
    }
    y += (index - lasti) * rht;

    return y;
  }

  /**
   * @unsupported
   */
  public DTreeItem getItem(int index)
  {
    // The cache is created on first use; a null from the factory is not stored, so the factory is
    // asked again on the next call for that index.
    if (_children == null)
      _children = new OneDSparseArray();

    DTreeItem item = (DTreeItem)_children.getElement(index);
    if (item == null)
    {
      item = _parent.getItemFactory().createItem(_parent, index);
      if (item != null)
      {
        _children.setElement(item, index);
        // itemAdded runs once per cached item, when it is first stored.
        item.itemAdded(_parent, index);
      }
    }
    return item;
  }

  /**
   * @unsupported
   */
  public DTreeItem getItemAt(int x, int y)
  {
    // y is measured from the top of the parent's own row; anything at or past the subtree bottom
    // misses, and the parent's own row returns the parent itself.
    if (y >= _parent.getSubTreeHeight())
      return null;

    int ht = _parent.getHeight();
    if (y < ht)
      return _parent;

    int rht = _parent.getChildHeight();
    int lasti = 0;

    int toffset = getChildrenYOffset(ht);
    if (_parent.isExpanded() && _nexpanded != 0)
    {
      int yoffset = _parent.getY();

      for (int i = 0; i < _nexpanded; i++)
      {
        DTreeItem child = _expandedchildren[i];
        int index = child.getIndex();

        // toffset is the top of the collapsed rows that follow the last expanded child passed, so
        // childy is where this expanded child starts.
        int childy = toffset + (index - lasti) * rht;
        int childht = child.getSubTreeHeight();

        if (y < childy)
          break;

        if (y < childy + childht)
          return child.getItemAt(x, y - childy);

        toffset = childy + childht;
        lasti = index + 1;
      }
    }
    // Beyond the expanded children that matter, the row is found by dividing the remaining
    // distance by the fixed row height.
    return _parent.getItem(lasti + (y - toffset) / rht);
  }

  /**
   * @unsupported
   */
  public DTreeItem getNextExpandedChild(DTreeItem current)
  {
    DTreeItem next = null;
    if (current != null)
    {
      int i = 0;
      while ((i < _nexpanded) && (_expandedchildren[i] != current))
      {
        i++;
      }

      // Yields null when current is the last expanded child or is not in the list, since the scan
      // then stops at _nexpanded; a null current gives the first.
      if (i < _nexpanded - 1)
      {
        next = _expandedchildren[i + 1];
      }
    }
    else if (_nexpanded > 0)
    {
      next = _expandedchildren[0];
    }
    return next;
  }

  /**
   * @unsupported
   */
  public int getSubTreeHeight()
  {
    return _subht;
  }

  /**
   * @unsupported
   */
  public void invalidateItems(OneDDataSourceEvent event)
  {
    DTree tree = _parent.getTree();
    int start = event.getStartIndex();
    int len = event.getItemCount();

    tree.itemsInvalidated(_parent, start, len);
  }

  /**
   * @unsupported
   */
  public void itemsAdded(OneDDataSourceEvent event)
  {
    int start = event.getStartIndex();
    int len = event.getItemCount();
    int size = _parent.getDataSource().getItemCount();
    if (_children != null)
    {
      // Shifts cached items at or after start up by len slots, then renumbers each cached item
      // after start so its index matches its new slot.
      _children.insertElements(start, len);
      int i = _children.getNextIndex(start);
      while (i != _children.INDEX_NONE)
      {
        DTreeItem item = (DTreeItem)_children.getElement(i);
        if (item != null)
          item.setIndex(i);
        i = _children.getNextIndex(i);
      }
    }
    DTree tree = _parent.getTree();
    tree.itemsAdded(_parent, start, len);
  }

  /**
   * @unsupported
   */
  public void itemsRemoved(OneDDataSourceEvent event)
  {
    int start = event.getStartIndex();
    int len = event.getItemCount();
    int size = _parent.getDataSource().getItemCount();
    if (_children != null)
    {
      int i = start;
      while ((i != _children.INDEX_NONE) && (i < start+len))
      {
        DTreeItem item = (DTreeItem)_children.getElement(i);
        if (item != null)
        {
          // Each cached item in the removed range is collapsed and told it was removed before its
          // slot disappears.
          if (item.isExpanded())
            item.setExpanded(false);
          item.itemRemoved();
        }
        i = _children.getNextIndex(i);
      }
      // Closes the gap, then renumbers the cached items that moved down.
      _children.removeElements(start, len);
      i = start;
      while (i != _children.INDEX_NONE)
      {
        DTreeItem item = (DTreeItem)_children.getElement(i);
        if (item != null)
          item.setIndex(i);
        i = _children.getNextIndex(i);
      }
    }
    DTree tree = _parent.getTree();
    if (tree != null)
      tree.itemsRemoved(_parent, start, len);
  }

  /**
   * @unsupported
   */
  public void layout(int x, int y)
  {
    int ht = _parent.getHeight();

    // A collapsed parent, or one with no items, is only as tall as its own row.
    if (!_parent.isExpanded() || _parent.getItemCount() == 0)
      _subht = ht;
    else
    {
      DTree tree = _parent.getTree();
      int yoff = getChildrenYOffset(ht);
      int xoff = 0;
      if (_parent != tree.getRoot())
      {
        int indent = tree.getIndentWidth();
        xoff = getChildrenXOffset(indent);
      }
      int rht = _layoutChildren(x + xoff, y + yoff);
      // The subtree is never shorter than the parent's own row.
      _subht = Math.max(ht, yoff + rht);
    }
  }

  //////////////////////////////////////////////////////////////////////
  // Protected methods
  //////////////////////////////////////////////////////////////////////

  protected int getChildrenXOffset(int indent)
  {
    return indent;
  }

  protected int getChildrenYOffset(int y)
  {
    return y;
  }

  protected DTreeItem getParent()
  {
    return _parent;
  }

  //////////////////////////////////////////////////////////////////////
  // Private methods
  //////////////////////////////////////////////////////////////////////

  private void _addExpandedChild(DTreeItem item)
  {
    if (_expandedchildren == null)
      _expandedchildren = new DTreeItem[1];

    if (_nexpanded == _expandedchildren.length)
    {
      // Capacity doubles as needed: 1, 2, 4, and so on.
      DTreeItem[] grow = new DTreeItem[2 * _expandedchildren.length];
      System.arraycopy(_expandedchildren, 0, grow, 0, _nexpanded);
      _expandedchildren = grow;
    }

    // Insert expanded child into list
    int i = 0;
    // Insertion by index: the first entry with a higher index and all after it shift right one
    // slot; if none is higher, the loop ends with i equal to _nexpanded and the item is appended.
    for (i = 0; i < _nexpanded; i++)
    {
      int index = item.getIndex();
      if (index < _expandedchildren[i].getIndex())
      {
        System.arraycopy(_expandedchildren, i, _expandedchildren, i + 1,
                         _nexpanded - i);
        break;
      }
    }
    _expandedchildren[i] = item;
    _nexpanded++;
  }

  private int _layoutChildren(int x, int y)
  {
    int ht = 0;
    int rht = _parent.getChildHeight();
    // Without expanded children every row is rht tall, so no child is laid out.
    if (!_parent.isExpanded() || _nexpanded == 0)
      return (_parent.getItemCount() - _nexpanded) * rht;

    for (int i = 0; i < _nexpanded; i++)
    {
      DTreeItem child = _expandedchildren[i];
      int index = child.getIndex();
      // Before the i-th expanded child lie index - i collapsed rows plus the subtrees of the i
      // earlier expanded children (ht). With rht 20 and expanded children at 1 (height 60) and 4,
      // the first goes at y + 20 and the second at y + 3*20 + 60 = y + 120.
      child.layout(x, y + (index - i)*rht + ht);
      ht += child.getSubTreeHeight();
    }
    // Total is the expanded subtree heights plus one row per collapsed child; for 10 items, 2
    // expanded of heights 60 and 40, rht 20: 100 + 8*20 = 260.
    return ht + (_parent.getItemCount() - _nexpanded) * rht;
  }

  private void _removeExpandedChild(DTreeItem item)
  {
    for (int i = 0; i < _nexpanded; i++)
    {
      if (_expandedchildren[i] == item)
      {
        if (i != _nexpanded - 1)
        {
          System.arraycopy(_expandedchildren, i + 1, _expandedchildren, i,
                           _nexpanded - i - 1);
        }
        _nexpanded--;
        // Clears the freed slot so no stale reference stays; an item not in the list leaves it
        // unchanged.
        _expandedchildren[_nexpanded] = null;
        return;
      }
    }
  }

  /**
   * Cached child items by index; null until the first getItem.
   */
  private OneDSparseArray _children;
  private DTreeDeferringParent _parent;
  /**
   * Expanded children sorted by ascending index; only the first _nexpanded entries are used.
   */
  private DTreeItem[] _expandedchildren;
  private int _nexpanded;
  /**
   * Subtree height from the last layout, including the parent's own row.
   */
  private int _subht;
  
}
