package oracle.help.util;

import java.util.Enumeration;
import java.util.Vector;

import oracle.help.HelpBook;

/**
 * The ordered list of the books of a help context, each with a visible flag.
 * Listeners hear LibraryEvent.BOOK_ADDED when a visible book is added or a book
 * is made visible, and LibraryEvent.BOOK_REMOVED when a visible book is removed
 * or hidden.
 */
public class Library
{
  /**
   * Constructs an empty library.
   */
  public Library()
  {
  }

  /**
   * Inserts a book at an index; an index outside the list appends it.  A book
   * already in the library is left where it is.
   */
  public synchronized void addBook(HelpBook book, int index, boolean visible)
  {
    // Uses equals(). Because a book is never added twice, _books and _visible always have the same
    // length.
    if (_books.contains(book))
      return;
    // Example: with 3 books, an index of -1 or 7 becomes 3.
    if (index < 0 || index > _books.size())
      index = _books.size();
    _books.insertElementAt(book, index);
    // Element i of _visible is the flag of book i, so both vectors change together.
    _visible.insertElementAt(Boolean.valueOf(visible), index);
    if (visible)
      _fire(LibraryEvent.BOOK_ADDED, book);
  }

  /**
   * Replaces the book at an index; the new book keeps the old one's visibility.
   * @exception ArrayIndexOutOfBoundsException invalid index.
   */
  public synchronized void replaceBook(int index, HelpBook book)
    throws ArrayIndexOutOfBoundsException
  {
    HelpBook old = (HelpBook)_books.elementAt(index);
    _books.setElementAt(book, index);
    // A hidden slot fires nothing. A visible one reports the swap as the old book's removal
    // followed by the new book's addition.
    if (_isVisible(index))
    {
      _fire(LibraryEvent.BOOK_REMOVED, old);
      _fire(LibraryEvent.BOOK_ADDED, book);
    }
  }

  /**
   * Removes a book.
   */
  public synchronized void removeBook(HelpBook book)
  {
    int index = _books.indexOf(book);
    if (index < 0)
      return;
    // Read before removal, because the index no longer refers to this book afterwards.
    boolean visible = _isVisible(index);
    _books.removeElementAt(index);
    _visible.removeElementAt(index);
    if (visible)
      _fire(LibraryEvent.BOOK_REMOVED, book);
  }

  /**
   * Shows or hides a book.
   */
  public synchronized void setBookVisible(HelpBook book, boolean visible)
  {
    int index = _books.indexOf(book);
    // No event fires when the flag is unchanged, so listeners hear only real transitions.
    if (index < 0 || _isVisible(index) == visible)
      return;
    _visible.setElementAt(Boolean.valueOf(visible), index);
    _fire(visible ? LibraryEvent.BOOK_ADDED : LibraryEvent.BOOK_REMOVED, book);
  }

  /**
   * Returns all the books in order.
   */
  public synchronized Enumeration getBooks()
  {
    // The enumeration runs over a copy, so later changes to the library do not affect it.
    return ((Vector)_books.clone()).elements();
  }

  /**
   * Returns the number of books.
   */
  public synchronized int getBookCount()
  {
    return _books.size();
  }

  /**
   * Returns the book at an index.
   * @exception ArrayIndexOutOfBoundsException invalid index.
   */
  public synchronized HelpBook getBook(int index)
    throws ArrayIndexOutOfBoundsException
  {
    return (HelpBook)_books.elementAt(index);
  }

  /**
   * Returns the visible books in order; never null.
   */
  public synchronized HelpBook[] getVisibleBooks()
  {
    Vector books = new Vector();
    for (int i = 0; i < _books.size(); i++)
    {
      if (_isVisible(i))
        books.addElement(_books.elementAt(i));
    }
    HelpBook[] result = new HelpBook[books.size()];
    books.copyInto(result);
    return result;
  }

  /**
   * Adds a listener to the library's changes.
   */
  public synchronized void addLibraryListener(LibraryListener listener)
  {
    _listeners.addElement(listener);
  }

  private boolean _isVisible(int index)
  {
    return ((Boolean)_visible.elementAt(index)).booleanValue();
  }

  private void _fire(int id, HelpBook book)
  {
    LibraryEvent e = new LibraryEvent(this, id, book);
    // Every caller holds the library's lock, so listeners run on the caller's thread under that
    // lock. Iterating a copy lets a listener add listeners without disturbing this loop.
    Enumeration list = ((Vector)_listeners.clone()).elements();
    while (list.hasMoreElements())
      ((LibraryListener)list.nextElement()).libraryChanged(e);
  }

  private Vector _books = new Vector();
  private Vector _visible = new Vector();
  private Vector _listeners = new Vector();
}
