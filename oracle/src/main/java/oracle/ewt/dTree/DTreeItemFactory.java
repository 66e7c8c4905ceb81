package oracle.ewt.dTree;

/**
 * Makes the children of a deferring parent when they are first needed.
 */
public interface DTreeItemFactory
{
  /**
   * Returns a new item for the index'th entry of the parent's data
   * source, or null.
   */
  public DTreeItem createItem(DTreeDeferringParent parent, int index);
}
