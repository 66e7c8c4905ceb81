package oracle.help.navigator;

import java.awt.EventQueue;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.help.HelpBook;
import oracle.help.util.Library;
import oracle.help.util.LibraryEvent;
import oracle.help.util.LibraryListener;
import oracle.help.util.TreeRoot;

/**
 * The books of the navigator's contents: the visible books of a library that have contents, in
 * library order.  Each datum is a HelpBook.  Library changes are passed on to the data source's
 * listeners as items added (2001) and removed (2002).
 */
public class LibraryDataSource implements OneDDataSource, LibraryListener
{
  LibraryDataSource(Library library)
  {
    _library = library;
    // The snapshot is taken before the listener is registered, so the first change event is
    // compared against it.
    _books = _contentsBooks();
    library.addLibraryListener(this);
  }

  public int getItemCount()
  {
    return _books.size();
  }

  public Object getData(int index)
  {
    // An index out of range gives null, and NavigatorItemFactory makes no item for a null book.
    if (index < 0 || index >= _books.size())
      return null;
    return _books.elementAt(index);
  }

  /**
   * The books come from the library, so this is ignored.
   */
  public void setData(int index, Object data)
  {
  }

  public void addDataSourceListener(OneDDataSourceListener l)
  {
    _listeners.addListener(l);
  }

  public void removeDataSourceListener(OneDDataSourceListener l)
  {
    _listeners.removeListener(l);
  }

  /**
   * Removes the books that left the list, then adds the ones that joined it, telling the
   * listeners of each.
   */
  public void libraryChanged(LibraryEvent e)
  {
    // the tree changes on the event thread only
    if (!EventQueue.isDispatchThread())
    {
      // The same event is posted again to the event thread, so the code below runs only there.
      EventQueue.invokeLater(() -> libraryChanged(e));
      return;
    }
    Vector books = _contentsBooks();
    // The walk goes backwards so each removal leaves the indices of unvisited entries valid. Each
    // removal event carries the index the book had at that moment.
    for (int i = _books.size() - 1; i >= 0; i--)
    {
      if (!books.contains(_books.elementAt(i)))
      {
        _books.removeElementAt(i);
        _fire(2002, i);
      }
    }
    // The walk goes forwards in the new order. Inserting at i puts each new book in its final
    // place as long as the kept books already follow the new list's order.
    for (int i = 0; i < books.size(); i++)
    {
      if (!_books.contains(books.elementAt(i)))
      {
        _books.insertElementAt(books.elementAt(i), i);
        _fire(2001, i);
      }
    }
  }

  private Vector _contentsBooks()
  {
    Vector books = new Vector();
    HelpBook[] visible = _library.getVisibleBooks();
    for (int i = 0; i < visible.length; i++)
    {
      TreeRoot root = (TreeRoot)visible[i].getHhcTree();
      // Books with no contents tree, or with an empty one, are left out.
      if (root != null && root.numChildren() > 0)
        books.addElement(visible[i]);
    }
    return books;
  }

  private void _fire(int id, int index)
  {
    Enumeration list = _listeners.getListeners();
    // With no listeners registered, nothing is fired.
    if (list == null)
      return;
    // Each event covers one item at the given index.
    OneDDataSourceEvent e = new OneDDataSourceEvent(this, id, index, 1);
    while (list.hasMoreElements())
    {
      OneDDataSourceListener l = (OneDDataSourceListener)list.nextElement();
      if (id == 2001)
        l.itemsAdded(e);
      else
        l.itemsRemoved(e);
    }
  }

  private Library _library;
  private Vector _books;
  private ListenerManager _listeners = new ListenerManager();
}
