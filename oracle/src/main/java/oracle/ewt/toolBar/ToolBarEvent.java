package oracle.ewt.toolBar;

import oracle.ewt.event.EwtEvent;

/**
 * Event sent by a ToolBar about one of its items. Ids: 2000 action
 * performed, 2001 mouse entered item, 2002 mouse exited item.
 */
public class ToolBarEvent extends EwtEvent
{
  /**
   * @param source the toolbar holding the item
   * @param id the event id
   * @param item the item the event is about
   */
  public ToolBarEvent(ToolBar source, int id, ToolBarItem item)
  {
    // The source is the toolbar, so the item the event concerns is kept separately.
    super(source, id);
    _item = item;
  }

  /**
   * Return the item the event is about.
   */
  public ToolBarItem getItem()
  {
    return _item;
  }

  private ToolBarItem _item;
}
