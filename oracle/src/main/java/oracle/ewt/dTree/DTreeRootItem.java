package oracle.ewt.dTree;

/**
 * The root item of a tree: it holds the tree's data model.
 * The root is not shown as a row; its children are the top rows.
 */
public interface DTreeRootItem extends DTreeItem
{
  /**
   * Attaches the root to a tree, or detaches it with null.
   */
  public void setTree(DTree tree);
}
