package oracle.ewt.dataSource;

import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.event.ListenerManager;

/**
 * A OneDDataSource holding its items in an array.
 */
public class ArrayOneDDataSource implements OneDDataSource
{
  /**
   * Constructs a data source holding a copy of the items; null gives
   * an empty one.
   */
  public ArrayOneDDataSource(Object[] items)
  {
    // No listener can be registered yet, so the initial add fires no event.
    if (items != null)
      addItems(0, items);
  }

  public int getItemCount()
  {
    return _items.size();
  }

  public Object getData(int index)
  {
    return _items.elementAt(index);
  }

  public void setData(int index, Object data)
  {
    _items.setElementAt(data, index);
    // Reports exactly one item changed, with id 2003.
    _fire(2003, index, 1);
  }

  /**
   * Inserts items before index; index equal to the count appends.
   */
  public void addItems(int index, Object[] items)
  {
    // Inserting at index + i keeps the given order: [a, b] added at 1 into [x, y] gives [x, a, b,
    // y].
    for (int i = 0; i < items.length; i++)
      _items.insertElementAt(items[i], index + i);
    _fire(2001, index, items.length);
  }

  /**
   * Removes count items starting at index; a range outside the items
   * throws and removes nothing.
   */
  public void removeItems(int index, int count)
  {
    _items.subList(index, index + count).clear();
    // The event fires only after the clear succeeded.
    _fire(2002, index, count);
  }

  public void addDataSourceListener(OneDDataSourceListener l)
  {
    _listeners.addListener(l);
  }

  public void removeDataSourceListener(OneDDataSourceListener l)
  {
    _listeners.removeListener(l);
  }

  private void _fire(int id, int start, int count)
  {
    Enumeration en = _listeners.getListeners();
    // No event object is built when nobody listens or nothing changed, so empty adds and removes
    // stay silent.
    if (en == null || count == 0)
      return;

    OneDDataSourceEvent e = new OneDDataSourceEvent(this, id, start, count);
    while (en.hasMoreElements())
    {
      OneDDataSourceListener l = (OneDDataSourceListener)en.nextElement();
      // Any id other than 2001 or 2002 is reported as invalidateItems.
      if (id == 2001)
        l.itemsAdded(e);
      else if (id == 2002)
        l.itemsRemoved(e);
      else
        l.invalidateItems(e);
    }
  }

  private final Vector _items = new Vector();
  private final ListenerManager _listeners = new ListenerManager();
}
