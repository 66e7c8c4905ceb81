package oracle.ewt.dTree;

/**
 * Decides which items of a tree are selected.
 * The methods that change the selection return false when the change was
 * vetoed by a listener.
 */
public interface DTreeSelection
{
  /**
   * Attaches the selection to a tree, or detaches it with null.
   */
  public void setTree(DTree tree);

  /**
   * Returns true if the item is selected.
   */
  public boolean isSelected(DTreeItem item);

  /**
   * Returns the selected items as ranges.
   */
  public DTreeRangeSet getSelectionRanges();

  /**
   * Sets the selected items; null clears the selection.
   */
  public boolean setSelectionRanges(DTreeRangeSet ranges);

  /**
   * Makes the item the selection.
   */
  public boolean selectItem(DTreeItem item);

  /**
   * Extends the selection to the item.
   */
  public boolean extendSelection(DTreeItem item);

  /**
   * Toggles the selection of the item.
   */
  public boolean toggleItem(DTreeItem item);

  /**
   * Called before an item collapses, so that hidden items can leave the
   * selection; cancels the event if they cannot.
   */
  public void itemCollapsing(DTreeItemEvent e);

  /**
   * Called when items were added to a shown parent.
   */
  public void itemsAdded(DTreeItem parent, int index, int count);

  /**
   * Called when items were removed from a parent.
   */
  public void itemsRemoved(DTreeItem parent, int index, int count);
}
