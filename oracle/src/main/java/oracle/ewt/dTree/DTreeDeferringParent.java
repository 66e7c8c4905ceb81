package oracle.ewt.dTree;

import oracle.ewt.dataSource.OneDDataSource;

/**
 * A parent item whose children are made on demand, by an item factory,
 * for the entries of a data source.  All children have the same row height.
 */
public interface DTreeDeferringParent extends DTreeItem
{
  /**
   * Returns the row height of a child.
   */
  public int getChildHeight();

  /**
   * Returns the x position of the index'th child.
   */
  public int getChildX(int index);

  /**
   * Returns the y position of the index'th child.
   */
  public int getChildY(int index);

  /**
   * Returns the data source listing the children.
   */
  public OneDDataSource getDataSource();

  /**
   * Returns the factory making the children.
   */
  public DTreeItemFactory getItemFactory();

  /**
   * Called by a child whose expansion state has changed.
   */
  public void childExpansionChanged(DTreeItem child);
}
