package oracle.help.navigator;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeItemFactory;
import oracle.help.HelpBook;
import oracle.help.util.TreeNode;

/**
 * Makes the navigator tree's items: a NavigatorItem for each book of a LibraryDataSource and
 * for each branch entry, a NavigatorLeafItem for each topic.
 */
public class NavigatorItemFactory implements DTreeItemFactory
{
  static NavigatorItemFactory getInstance()
  {
    return _sInstance;
  }

  /**
   * Makes the item of the book at the index of the parent's LibraryDataSource.
   */
  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    // The index is a position in the parent's LibraryDataSource. A null datum gives no item.
    HelpBook book = (HelpBook)parent.getDataSource().getData(index);
    if (book == null)
      return null;
    // The book's contents root must be a TreeNode. The row shows the book title, not the root's
    // label.
    return new NavigatorItem((TreeNode)book.getHhcTree(), book.getTitle());
  }

  NavigatorItem createItem(TreeNode node)
  {
    // Branch nodes get expandable items. All other nodes get leaf items.
    if (node.isBranch())
      return new NavigatorItem(node, node.getLabel());
    return new NavigatorLeafItem(node);
  }

  private static final NavigatorItemFactory _sInstance = new NavigatorItemFactory();
}
