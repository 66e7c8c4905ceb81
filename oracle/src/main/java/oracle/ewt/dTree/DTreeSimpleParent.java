package oracle.ewt.dTree;

import java.awt.Image;

/**
 * DTreeSimpleParent is a simple implementation of DTreeExplicitParent which 
 * stores an array of children.  It can also be used as a base class for parent 
 * items with additional state information.
 */
public class DTreeSimpleParent extends DTreeSimpleChild
  implements DTreeExplicitParent
{
  public DTreeSimpleParent(String label, Image icon)
  {
    super(label, icon);
  }
  
  /**
   * Adds the item to the end of this parent's list of children.
   * @param item  the item to be added.
   */
  public final void addItem(DTreeItem item)
  {
    addItem(item, -1);
  }
  
  /**
   * Adds the item to this parent's list of children
   * at the specified position.
   * @param item  the item to be added.
   * @param index the position at which the item is to be added.
   */
  
  public final void addItem(DTreeItem item, int index)
  {
    DTreeItem[] items = new DTreeItem[1];
    
    items[0] = item;
    addItems(items, index);
  }
  
  /**
   * Adds the items to this parent's list of children
   * at the specified position.
   * @param newChildren The children to be added
   * @param insertAt    the position in this component's list where
   *                    the new children are to be added.
   */
  public void addItems(DTreeItem[] newChildren, int insertAt)
  {
    int       nnew = newChildren.length;

    if (nnew <= 0)
      return;
    
    int nchildren = getItemCount();
    
    // An out-of-range index, including -1 from addItem, appends at the end.
    if (insertAt < 0 || insertAt > nchildren)
      insertAt = nchildren;

    if (_children == null)
    {
      _children = new DTreeItem[nnew];
    }
    else if (_children.length < nchildren + nnew)
    {
      // Allocate a larger array to hold all the children
      DTreeItem[] newArray = new DTreeItem[nchildren + nnew];

      System.arraycopy(
        _children,
        0,
        newArray,
        0, 
        insertAt);
      System.arraycopy(
        _children, 
        insertAt, 
        newArray,
        insertAt + nnew, 
        nchildren - insertAt);
      _children = newArray;
    }
    else
    {
      // Shift the tail of the children array over to make room
      // for the new children
      System.arraycopy(
        _children,
        insertAt,
        _children,
        insertAt + nnew,
        nchildren - insertAt);
    }
    System.arraycopy(newChildren, 0, _children, insertAt, nnew);
    nchildren += nnew;
    _nchildren = nchildren;
    
    int i;
    
    // Allow newly added children initialization
    for (i = insertAt; i < insertAt + nnew; i++)
    {
      // New children learn their parent and index first; the following children are renumbered
      // after.
      _children[i].itemAdded(this, i);
    }
    
    // Renumber the children that follow the new ones
    
    for (; i < nchildren; i++)
    {
      _children[i].setIndex(i);
    }
    DTree tree = getTree();
    
    if (tree != null)
    {
      // The tree is told only when attached; a detached parent just updates its array.
      tree.itemsAdded(this, insertAt, nnew);
    }
  }

  /**
   * Clones the parent.
   * The clone method recurses down the hierarchy cloning all children
   * found starting at this parent.
   */
  public Object clone() throws CloneNotSupportedException
  {
    DTreeSimpleParent me = (DTreeSimpleParent) super.clone();

    // clean ourself, but not our children
    me._nchildren = 0;
    me.itemRemoved(); 
    DTreeItem[] myChildren = new DTreeItem[_nchildren];
    for (int i = 0; i < _nchildren; i++)
    {
      DTreeItem childClone = (DTreeItem)_children[i].clone();
      myChildren[i] = childClone;
      // Each cloned child keeps the index it had and is attached to the clone, not to this parent.
      childClone.itemAdded(me, childClone.getIndex());
    }
    me._children = myChildren; // give the clone its own children array
    me._nchildren = myChildren.length;
    return me;
  }

  /**
   * Returns the index'th child of this parent.
   */
  public DTreeItem getItem(int index)
  {
    if (index >= _nchildren)
      return null;
    return _children[index];
  }

  /**
   * Returns the child at the indicated position, or <it>this</it> if the
   * position intersects this item.
   */
  public DTreeItem getItemAt(int x, int y)
  {
    // Return null if the y is past the end
    // (subtree height of this parent is the total height
    // of itself plus all of its children)
    // (we don't check x because childX can be anything);
    if (y > getSubTreeHeight())
    {
      return null;
    }
    // if y is within the itemHeight, return us
    if (y < getHeight())
    {
      return this;
    }
    // else, check the children
    
    if (isExpanded() && _nchildren > 0) // if I'm expanded and I have children
    {
      int y0 = getY();
      // loop to check each one
      for (int i = 0; i < _nchildren; i++)
      {
        DTreeItem child = getItem(i);
        
        // offset in Y from me to the child
        int y1 = child.getY() - y0;
        // if y falls in the child's subtree, go deeper
        if (y >= y1 && y < y1 + child.getSubTreeHeight())
        {
          return child.getItemAt(x, y - y1);
        }
        else if(y < y1) // y lies before this child
        {
          return null;
        }
      }
      return null;
    }
    return null;
  }

  public int getItemCount()
  {
    return _nchildren;
  }

  public DTreeItem getNextExpandedChild(DTreeItem lastChild)
  {
    // Null starts the search at the first child; otherwise it resumes after lastChild.
    int index = (lastChild == null) ? 0 : lastChild.getIndex() + 1;
    
    for (int i = index; i < _nchildren;i++)
    {
      DTreeItem child = _children[i];
      
      if (child.isExpanded())
      {
        return child;
      }
    }
    return null;
  }

  public int getSubTreeHeight() { return _subheight;  }

  public boolean isExpandable()
  {
    if (getItemCount() <= 0)
      return false;
    return true;
  }

  public boolean isExpanded() { return _expanded; }

  public void layout(int x, int y)
  {
    // Layout the parent (the superclass layout ensures that our y coordinate
    // is correct)
    
    super.layout(x, y);
    
    int height = getHeight();

    if (_expanded && _nchildren != 0)
    {
      DTree tree = getTree();
      
      // The root does not indent its children, and only non-root items add the x offset.
      int childX = x;
      int childY = y;

      childY += getChildrenYOffset(height);
      if (this != tree.getRoot())
        childX += getChildrenXOffset(tree.getIndentWidth());
      for (int i = 0; i < _nchildren; i++)
      {
        DTreeItem child = getItem(i);
        
        child.layout(childX, childY);
        childY += child.getSubTreeHeight();
      }
      // The subtree height spans this row and every child subtree laid out below it.
      height = (childY -  y);
    }
    _subheight = height;
  }

  public void removeItems(int firstChild, int count)
  {
    if (count == 0) return;
    // Children are told of their removal before the array closes the gap.
    for (int i = firstChild; i < firstChild + count; i++)
    {
      DTreeItem child = _children[i];
      child.itemRemoved();
    }

    System.arraycopy(
      _children,
      firstChild + count,
      _children,
      firstChild,
      _nchildren - (firstChild + count));
    _nchildren -= count;

    for (int i = firstChild; i < _nchildren; i++)
    {
      _children[i].setIndex(i);
    }
    DTree tree = getTree();

    // As in addItems, the tree is told only when there is one.
    if (tree != null)
      tree.itemsRemoved(this, firstChild, count);
  }

  public void setExpanded(boolean expanded)
  {
    if (expanded == isExpanded())
    {
      return;
    }
    DTree tree = getTree();

    if (tree == null) 
    {
      _expanded = expanded;
      return;
    }

    if (!tree.itemExpansionChanging(this, expanded))
    {
      _expanded = expanded;
      tree.itemExpansionChanged(this, expanded);
    }
  }

  /*
   * Returns the horizontal offset of the children from this item.
   * Not used for the root item.
   * @param width The standard indentation width.
   * @return Returns the horizontal offset of the children.
   */
  protected int getChildrenXOffset(int width) 
  { 
    return width;
  }

  /*
   * Returns the vertical offset of the children from the top of this item.
   * @param height The height of this item.
   * @return Returns the vertical offset of the children.
   */
  protected int getChildrenYOffset(int height)
  {
    return height;
  }

  /**
   * Sets the subtree height for this item.
   */
  protected void setSubTreeHeight(int subHeight)
  {
    _subheight = subHeight;
  }

  private DTreeItem[] _children;
  private int      _nchildren;
  private int      _subheight;
  private boolean    _expanded;
}
