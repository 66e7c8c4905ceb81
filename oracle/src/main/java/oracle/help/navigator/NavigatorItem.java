package oracle.help.navigator;

import oracle.ewt.dTree.DTreeBaseItem;
import oracle.ewt.dTree.DTreeItem;
import oracle.help.util.TreeNode;

/**
 * A branch of the navigator tree: a book or a contents entry with nested entries.  The item
 * stores itself as its TreeNode's client data and holds an item for each of the node's children,
 * laid out one row each below it while it is expanded.
 */
public class NavigatorItem extends DTreeBaseItem
{
  NavigatorItem(TreeNode node, String label)
  {
    _node = node;
    _label = label;
    // NavigatorTree finds the item for a TreeNode through this client data.
    node.setClientData(this);
    // Child items are made at once for the node's whole subtree, recursively through the factory.
    _children = new DTreeItem[node.numChildren()];
    for (int i = 0; i < _children.length; i++)
    {
      _children[i] = NavigatorItemFactory.getInstance().createItem(node.getChild(i));
      // Each child is told its parent and its position.
      _children[i].itemAdded(this, i);
    }
  }

  /**
   * Returns the book's contents root or the entry this item shows.
   */
  public TreeNode getNode()
  {
    return _node;
  }

  public boolean isExpandable()
  {
    return _node.isBranch();
  }

  public int getItemCount()
  {
    return _children.length;
  }

  public DTreeItem getItem(int index)
  {
    return (index >= 0 && index < _children.length) ? _children[index] : null;
  }

  public DTreeItem getItemAt(int x, int y)
  {
    // y is relative to this item's top. Anything outside the subtree height misses.
    if (y < 0 || y >= getSubTreeHeight())
      return null;
    if (y < getHeight())
      return this;
    for (int i = 0; i < _children.length; i++)
    {
      // This is the child's top relative to this item.
      int top = _children[i].getY() - getY();
      if (y >= top && y < top + _children[i].getSubTreeHeight())
        return _children[i].getItemAt(x, y - top);
    }
    return null;
  }

  public int getSubTreeHeight()
  {
    // A collapsed item covers only its own row.
    return isExpanded() ? _subTreeHeight : getHeight();
  }

  public void layout(int x, int y)
  {
    super.layout(x, y);
    int height = getHeight();
    if (isExpanded())
    {
      for (int i = 0; i < _children.length; i++)
      {
        // Children are stacked below this row. For a 16-high row with children 16 and 48 high, the
        // subtree is 80 high.
        _children[i].layout(x, y + height);
        height += _children[i].getSubTreeHeight();
      }
    }
    _subTreeHeight = height;
  }

  protected String getLabel()
  {
    return _label;
  }

  private TreeNode _node;
  private String _label;
  private DTreeItem[] _children;
  private int _subTreeHeight;
}
