package oracle.help.util;

import java.util.EventObject;

import oracle.help.HelpBook;

/**
 * Tells that a book of a Library became visible (BOOK_ADDED) or stopped being
 * visible (BOOK_REMOVED).
 */
public class LibraryEvent extends EventObject
{
  /** A visible book was added, or a book was made visible. */
  public static final int BOOK_ADDED = 2001;

  /** A visible book was removed, or a book was hidden. */
  public static final int BOOK_REMOVED = 2002;

  /**
   * Constructs an event of the library about the book.
   */
  public LibraryEvent(Library source, int id, HelpBook book)
  {
    // The source is the library that fired the event; listeners get it with getSource().
    super(source);
    _id = id;
    _book = book;
  }

  /**
   * Returns BOOK_ADDED or BOOK_REMOVED.
   */
  public int getID()
  {
    return _id;
  }

  /**
   * Returns the book that was added or removed.
   */
  public HelpBook getBook()
  {
    return _book;
  }

  /**
   * One of BOOK_ADDED or BOOK_REMOVED. The constructor stores whatever id it is given.
   */
  private int _id;
  private HelpBook _book;
}
