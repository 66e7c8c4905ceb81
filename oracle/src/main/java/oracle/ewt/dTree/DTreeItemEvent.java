package oracle.ewt.dTree;

/**
 * A tree event about one item: expansion (2000-2003) or activation (2004).
 */
public class DTreeItemEvent extends DTreeEvent
{
  public DTreeItemEvent(Object source, int id, DTreeItem item)
  {
    super(source, id);
    // The item is kept as given; null is not rejected.
    _item = item;
  }

  /**
   * Returns the item the event is about.
   */
  public DTreeItem getItem()
  {
    return _item;
  }

  private DTreeItem _item;
}
