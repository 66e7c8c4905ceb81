package oracle.help;

import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;
import java.util.Enumeration;

import oracle.ewt.help.HelpProvider;
import oracle.help.context.GlobalContext;
import oracle.help.util.Canonicalizer;

/**
 * Provides an application programming interface to Oracle Help
 * for Java.
 *
 * <h3>HelpProvider Interface</h3>
 * Help implements the HelpProvider interface.  You can use the Help
 * object as a provider of help for Oracle ETB objects.
 *
 * <h3>Construction Notes</h3>
 *
 * <ul>
 *
 * <li> To use the Help API to display help from applications, use
 * the Help constructor without arguments, which uses the HotJava
 * browser.
 *
 * <li> To embed help within an applet use the constructor that takes
 * the AppletContext parameter.
 *
 * <li> To display one or more books in a browser window outside of the application
 * window, use the constructor that takes the browser component class.
 * </ul> 
 */
public final class Help implements HelpProvider
{
  private  Book _defaultBook ;
  private  String _defaultTopic ;
  
  GlobalContext _context ;
    
    /**
     * Construct a general use Help.
     */
  public Help()
    {
      _context = new GlobalContext();
      
        try
        {
            _context.setHTMLBrowser(Class.forName(
                "oracle.help.htmlBrowser.HotJavaBrowser"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            System.out.println("Oracle Help : Failed to load HotJavaBrowser");
        }
    }
    
    /**
     * Construct a Help for an Applet.
     * @param context the applet context.
     */
  public Help( AppletContext context )
  {
    _context = new GlobalContext();
    
    _context.setAppletContext( context );
  }
    
    /**
     * Construct a Help with new Browser Window
     * Use this constructor if you don't want to put Help in the browser, but
     * want to have the browser displayed in another window.
     * Note the Class 'cls' passed should be something like 
     * oracle.help.htmlBrowser.HotJavaBrowser.
     * @param cls class to an html browser.
     */
  public Help( Class cls )
  {
    _context = new GlobalContext();
    
    _context.setHTMLBrowser( cls );
  }
    
    
    
    /**
     * Create a book.
     * @param baseURL the base URL (path) of the book.
     * @param baseName the base name of the book.
     * @param title the title of the book.
     * @return the new book.
     */
  public static Book createBook( String baseURL,
				 String baseName,
				 String title)
  {

    /*
      Ensure the base URL is fully resolved and fix it for any platform specific
      characters.
    */
    if (!baseURL.startsWith("systemresource")) {
      // systemresource locations are passed through unchanged; all others are made absolute and
      // given platform separators.
      baseURL = Canonicalizer.fixSeparators(Canonicalizer.fixPathname(baseURL));
    }
    
    HelpBook book;

    book = HelpBook.getBook( baseURL, baseName, title );

    return book;
  }


    
    /**
     * Create a Book from a base file name.
     * Note. At present this supports the following file types:
     * ".hhc", ".oht", ".hhk", ".idx", ".toc" and ".tok".  File types are searched
     * in that order and the first one found is used to construct a Book.
     *
     * @param resourceClass The class to use as a base for resources.
     * @param baseURL the base URL (path) of the book.
     * @param baseName the base name of the book.
     * @param title the title of the book.
     * @return the new book.
     */
  public static Book createBook( Class resourceClass,
				 String baseURL,
				 String baseName,
				 String title)
  {
    // Extensions are tried in this fixed order and the first one found as a resource wins, so a
    // .hhc beats a .oht of the same base name.
    String qualifiedName = baseName.concat( ".hhc" );

    qualifiedName = constructDirectoryURL(resourceClass,baseURL,qualifiedName);

    if (qualifiedName != null) {
      return createBook( qualifiedName, baseName, title);
    }


    qualifiedName = baseName.concat( ".oht" );

    qualifiedName = constructDirectoryURL(resourceClass,baseURL,qualifiedName);
    if (qualifiedName != null) {
      return createBook( qualifiedName, baseName, title);
    }

    
    qualifiedName = baseName.concat( ".hhk" );
    
    qualifiedName = constructDirectoryURL(resourceClass,baseURL,qualifiedName);
    
    if (qualifiedName != null) {
      return createBook( qualifiedName, baseName, title);
    }
    
    qualifiedName = baseName.concat( ".idx" );

    qualifiedName = constructDirectoryURL(resourceClass,baseURL,qualifiedName);
    if (qualifiedName != null) {
      return createBook( qualifiedName, baseName, title);
    }
    
    qualifiedName = baseName.concat( ".toc" );

    qualifiedName = constructDirectoryURL(resourceClass,baseURL,qualifiedName);
    if (qualifiedName != null) {
      return createBook( qualifiedName, baseName, title);
    }
    qualifiedName = baseName.concat( ".tok" );

    qualifiedName = constructDirectoryURL(resourceClass,baseURL,qualifiedName);
    if (qualifiedName != null) {
      return createBook( qualifiedName, baseName, title);
    }

    // Null when none of the six files can be found as a resource of resourceClass.
    return null;
  }

  //
  // Construct a base URL to a book.
  //
  private static String constructDirectoryURL( Class resourceClass,
					       String baseURL, 
					       String qualifiedName)
  {
    try
    {
      URL dirURL=null;
      
      // The three spellings of the current directory resolve the file next to resourceClass with
      // no prefix.
      if (baseURL.equals("./") || baseURL.equals(".") || baseURL.equals(".\\")) {
        dirURL = resourceClass.getResource( qualifiedName );
      } else {
        dirURL = resourceClass.getResource( baseURL +
                                            "/" +
                                            qualifiedName );
      }
      
      if ( dirURL != null )
      {
        String urlStr;
	
	int index;
	
	urlStr = dirURL.toString();
	
	// Cuts the file name off the resolved URL to leave its directory, e.g. ".../help/book.hhc"
	// gives ".../help/".
	index = urlStr.lastIndexOf( '/' );
	
	return urlStr.substring( 0, index + 1 );
      }
    }
    catch (Exception e)
    {
    }
    
    return null;
  }
    
    /**
     * Set visibility of help
     * @param bVisible the visibility
     */
    public void setVisible(boolean bVisible)
    {
      _context.setVisible(bVisible);
    }
    
    /**
     * Adds a book to help
     * @param book the book to add.
     */
    public void addBook( Book book )
    {
        // Position -1 is passed along with a visible flag of true; how -1 is placed is decided by
        // GlobalContext.
        _context.addBook((HelpBook) book, -1, true);
    }
    
    /**
     * Adds a book to help at a given position.
     * @param book the book to add.
     * @param position the position at which to add the book.
     * @param bVisible the visibility of the book.
     */
    public void addBook( Book book, int position, boolean bVisible )
    {
        _context.addBook((HelpBook) book, position, bVisible);
    }
    
    
    /**
     * Remove a book from help
     * @param book the book to remove.
     */
  public void removeBook(Book book  )
    {
      _context.removeBook((HelpBook) book);
    }
    
    
    /**
     * Remove all books
     */
  public void removeAllBooks()
    {
      // Always removes index 0 and rereads the count, so the loop stays correct while the list
      // shrinks.
      while ( _context.getBookCount() > 0 )
        {
	  HelpBook book = _context.getBookAt( 0 );
	  _context.removeBook( book );
        }
    }
    
    /**
     * Replaces a book at a position.
     * @param position the position at which to add the book.
     * @param book the new book
     * @exception ArrayIndexOutOfBoundsException invalid position.
     */
    public void replaceBook( int position, Book book )
      throws ArrayIndexOutOfBoundsException
    {
        _context.replaceBook( position, (HelpBook) book );
    }
    
    
    /**
     * Get the book enumerator.
     * @return enumerator on the list of books
     */
    public Enumeration getBooks()
    {
        return _context.getBooks();
    }
    
    
    /**
     * Get the number of books.
     * @return the number of books
     */
    public int getBookCount()
    {
        return _context.getBookCount();
    }
    
    /**
     * Get a book at a position.
     * @return the book at the position.
     */
    public Book getBookAt(int position )
      throws ArrayIndexOutOfBoundsException
    {
        return _context.getBookAt( position );
    }
    
    /**
     * Set the visibility of a book.
     * @param book the book
     * @param bVisible the visibility of the book.
     */
    public void setBookVisible(Book book, boolean bVisible)
    {
        _context.setBookVisible( (HelpBook) book, bVisible );
    }
    
    
    /**
     * Set all books visible.
     * @param bVisible the visibility of all the books.
     */
    public void setAllBooksVisible(boolean bVisible)
    {
      for( int i=0; i<_context.getBookCount() ; i++ )
        {
	  HelpBook book = _context.getBookAt( i );
	  _context.setBookVisible( book, bVisible );
        }
        
    }
    
    
    /**
     * Show all the contents books.
     */
    public void showContents()
    {
        _context.showContents();
    }
    
    
    
    /**
     * Show all the index books.
     */
    public void showIndex()
    {
        _context.showIndex();
    }
    
    /**
     * Show full text search.
     */
    public void showSearch()
    {
        _context.showSearchDialog();
    }
    
    /**
     * Show a topic.
     * @param book the book in which the topic is found.
     * @param topic the topic to display.
     * @exception TopicNotFoundException topic not found.
     */
    public void showTopic(Book book, String  topic )
      throws TopicNotFoundException
    {
        _context.showTopic( (HelpBook) book, topic );
    }
    
    /**
     * Show a topic in a new window if required.  If the topic was
     * previously displayed in a window it is raised.
     * @param book the book in which the topic is found.
     * @param topic the topic to display.
     * @param newWindow true if a new window is required.
     * @exception TopicNotFoundException topic not found.
     */
    public void showTopic(Book book, String  topic, boolean newWindow)
      throws TopicNotFoundException
    {
      _context.showTopic((HelpBook) book, topic, newWindow, null, null);
    }

    
    /**
     * Show a topic in a new window if required.  If the topic was
     * previously displayed in a window it is raised.
     * @param book the book in which the topic is found.
     * @param topic the topic to display.
     * @param newWindow true if a new window is required.
     * @param point the location of the new window
     * @exception TopicNotFoundException topic not found.
     */
    public void showTopic(Book book, String topic, boolean newWindow,
                          Point point)
      throws TopicNotFoundException
    {
      _context.showTopic((HelpBook) book, topic, newWindow, point, null);
    }

    
    /**
     * Show a topic in a new window if required.  If the topic was
     * previously displayed in a window it is raised.
     * @param book the book in which the topic is found.
     * @param topic the topic to display.
     * @param newWindow true if a new window is required.
     * @param dim the window dimension.
     * @exception TopicNotFoundException topic not found.
     */
    public void showTopic(Book book, String  topic, boolean newWindow,
                          Dimension dim)
      throws TopicNotFoundException
    {
      _context.showTopic((HelpBook) book, topic, newWindow, null, dim);
    }
    
        /**
     * Show a topic in a new window if required.  If the topic was
     * previously displayed in a window it is raised.
     * @param book the book in which the topic is found.
     * @param topic the topic to display.
     * @param newWindow true if a new window is required.
     * @param point the location of the new window
     * @param dim the window dimension.
     * @exception TopicNotFoundException topic not found.
     */
    public void showTopic(Book book, String topic, boolean newWindow,
                          Point point,  Dimension dim)
      throws TopicNotFoundException
    {
       _context.showTopic((HelpBook) book, topic, newWindow, point, dim);
    }
    
    /*
     * Implementation of the HelpProvider interface
     */
    
    /**
     * Shows help for the specified helpId.  The first parameter is
     * a Book value, the second parameter is a String that should be
     * suitable as a show topic string.  If no book or topic is
     * available, the contents are displayed.
     *
     * HelpProvider interface implementation.
     *
     * @param helpId the book, or null for the default book.
     * @param helpTopic the topic, or null for the default topic.
     */
    public void showHelp( Object helpId, String helpTopic )
    {
      showHelp( helpId, helpTopic, null );
    }
    
    /**
     * Shows help for the specified helpId.  The first parameter is
     * a Book value, the second parameter is a String that should be
     * suitable as a show topic string, the third parameter is the
     * component that requested help.  If no book or topic is
     * available, the contents are displayed.
     *
     * HelpProvider interface implementation.
     *
     * @param helpId the book, or null for the default book.
     * @param helpTopic the topic, or null for the default topic.
     * @param component the component requesting help.
     */
  public void showHelp( Object helpId, String helpTopic, Component component )
    {
        // Missing arguments fall back to the defaults; a topic is shown only when both a book and
        // a topic end up set, otherwise the contents open.
        if (helpId == null )
           helpId = _defaultBook;
        
        if (helpTopic == null)
           helpTopic = _defaultTopic;
           
        if ( helpId != null && helpTopic != null)
        {
            // A non-Book helpId fails this cast with ClassCastException.
            Book book = (Book) helpId;
            _context.showTopic( (HelpBook) book, helpTopic);
        }
        else
            _context.showContents();
    }
    
    
    /**
     * Set the default book used by showHelp.
     */
  public void setDefaultBook( Book book)
    {
      _defaultBook = book;
    }
    
    /**
     * Set the default topic used by showHelp.
     */
  public void setDefaultTopic( String topic)
    {
      _defaultTopic = topic;
    }
    
    /**
     * Get the default book used by showHelp.
     */
  public Book getDefaultBook( )
    {
      return _defaultBook;
    }
    
    /**
     * Get the default topic used by showHelp.
     */
  public String  getDefaultTopic( )
    {
      return _defaultTopic;
    }
    
    
     /**
       * Removes this object and all of its resources.  This should be called when the
       * object is no longer needed.
       */
  public void dispose()
    {
        _context.dispose();
        // Nulling the context lets finalize skip a second dispose; any other method called after
        // dispose throws NullPointerException.
        _context = null;
    }

  
    /*
     * Object method
     */
    protected void finalize() throws Throwable
    {
        // Cleans up only when dispose was never called.
        if (_context != null)
        {
            _context.dispose();
            _context = null;
        }
        super.finalize();        
    }
    
}
