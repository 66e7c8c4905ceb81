package oracle.ewt.dTree;

/**
 * Keeps and lays out the children of a deferring parent.
 */
public interface DTreeChildManager
{
  /**
   * Called when a child expanded or collapsed.
   */
  public void childExpansionChanged(DTreeItem child);

  /**
   * Returns the x position of the index'th child.
   */
  public int getChildX(int index);

  /**
   * Returns the y position of the index'th child.
   */
  public int getChildY(int index);

  /**
   * Returns the index'th child, making it if needed.
   */
  public DTreeItem getItem(int index);

  /**
   * Returns the item at a point relative to the parent's top, or null.
   */
  public DTreeItem getItemAt(int x, int y);

  /**
   * Returns the expanded child after the given one (the first for null).
   */
  public DTreeItem getNextExpandedChild(DTreeItem child);

  /**
   * Returns the height of the parent's row and its shown descendants.
   */
  public int getSubTreeHeight();

  /**
   * Lays out the parent's children for the parent at x, y.
   */
  public void layout(int x, int y);
}
