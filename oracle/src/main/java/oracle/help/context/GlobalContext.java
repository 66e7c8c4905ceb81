package oracle.help.context;

import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import oracle.help.HelpBook;
import oracle.help.QuickTourWindow;
import oracle.help.TopicNotFoundException;
import oracle.help.navigator.NavigatorWindow;
import oracle.help.navigator.OptionsDialog;
import oracle.help.navigator.SearchDialog;
import oracle.help.topicWindow.TopicWindow;
import oracle.help.topicWindow.TopicWindowPanel;
import oracle.help.util.Library;
import oracle.help.util.WindowManager;

/**
 * This class is the Help Engine, it has all globally used properties, 
 * and is the interface class for applications to use. 
 * <P>
 * You don't have to be very friendly to this class, just 
 * create an instance of it and add your help books to it, 
 * then show the help navigator, or display a specific topic. 
 * <P>
 * For example:
 * <code><pre>
 *     GlobalContext context = new GlobalContext();
 *     HelpBook myBook = new HelpBook("A:/helpBooks/helpdoc");
 *     context.addBook(myBook, 0, true);
 *     context.showNavigatorWindow();
 * </pre></code>
 * Or, 
 * <code><pre>
 *     GlobalContext context = new GlobalContext();
 *     HelpBook myBook = new HelpBook("A:/helpBooks/helpdoc");
 *     context.addBook(myBook, 0, true);
 *     context.showTopic(myBook, "Introduction");
 * </pre></code>
 */
public class GlobalContext 
{
	/** The library */
	private Library _library;
	
	/** NavigatorWindow where the actual menubar , 
	    toolbar, trees, etc... are. */
	private NavigatorWindow _navigator;

	/** Used to keep track of all the TopicWindows */
	private WindowManager _windowManager;

	/** The find in topic dialog */
	private SearchDialog _searchDialog;

	/** The option dialog */
	private OptionsDialog _optionsDialog;

	/** The default charset supplied to the application, 
	    determined by the system or the user */
	private String _charset;
	
	/** The applet context that is in case we are running as an applet */
	private AppletContext _appletContext;

	/** The help on help window if user requests it */
	private QuickTourWindow _helpWindow;

	/** Set when the context is hidden, remembers whether the navigator
	    was visible so that it is shown again when the context is shown */
	private boolean _restoreNavigator=false;
	
	/** Set when the context is hidden, remembers whether the search
	    dialog was visible so that it is shown again when the context
	    is shown */
	private boolean _restoreSearchDialog=false;



	/**
	 * Constructs a help context.
	 */
	public GlobalContext() 
	{
	   // The navigator is created lazily by getNavigatorWindow(true), so every use of _navigator
	   // outside that path must check for null first.
	   _navigator		     = null;
	   _windowManager	     = new WindowManager(this);
	   _library              = new Library();

	   // The charset follows the default locale at construction time only; a later locale change
	   // needs setDefaultCharset.
	   Locale loc = Locale.getDefault();
	   if (loc.equals( Locale.JAPAN ) ||
	       loc.equals( Locale.JAPANESE ))
	      _charset = "SJIS";
	   else
	      _charset = "8859_1";
	}


	/**
	 * Returns the default charset of this global context.
	 * The default charset is the one that is determined by the system
	 * or the user on application startup.
	 */
	public String getDefaultCharset() 
	{
	   return _charset;
	}


	/**
	 * Sets the default charset to the given charset.
	 */
	public void setDefaultCharset(String charset)
	{
	   // The stored string is a new String, so it is always distinct from the caller's instance; a
	   // null argument throws here before any window is touched.
	   _charset = new String(charset);

	   // Set the charset for existing windows
	   _windowManager.setCharset(charset);
	   // Topic windows are updated through the manager, but the navigator is held only here and
	   // must be updated separately once it exists.
	   if (_navigator != null)
	      _navigator.setCharset(charset);
	}

	
	/**
	 * Disposes the GlobalContext, and all windows associated with it
	 */
	public void dispose()
	{
	   // Remove all windows
	   _windowManager.removeAllWindows();

	   // The options dialog goes with the frame that owns it.
	   if (_optionsDialog != null)
	      _optionsDialog.getOwner().dispose();

	   if (_helpWindow != null)
	      _helpWindow.dispose();

	   if (_navigator != null)
	   {
	      _navigator.setVisible(false);
	      _navigator.dispose();
	   }

	   if (_searchDialog != null)
	   {
	      _searchDialog.setVisible(false);
	      _searchDialog.dispose();
	   }

	   // After dispose the library is null, so addBook, getBooks and every other library call
	   // throw NullPointerException.
	   _library = null;
	}


	/**
	 * Displays the URL in its own topic window given a
	 * URL that is waiting to be loaded.
	 * @param URL The url to be displayed.
	 */
	public void displayURL(HelpBook book, URL URL)
	{
           // The default opens a new topic window rather than reusing the active one.
           displayURL(book, URL, false);
	}



	/**
	 * Displays the URL in the active topic window if reuseWindow
	 * is true or creates a new window and use it if false
	 * @param URL The url to be displayed.
	 * @param reuseWindow If set to true, uses active window to show topic,
	 * if false, create a New window
	 */
        public void displayURL(HelpBook book, URL URL, boolean reuseWindow)
	{
	   this.displayURL(book, URL, reuseWindow, null, null);
	}


	/**
	 * Displays the URL in the active topic window if reuseWindow
	 * is true or creates a new window and uses it if false
	 * @param book The HelpBook to which this topic belongs
	 * @param URL The url to be displayed.
	 * @param reuseWindow If set to true, uses active window to show topic,
	 * if false, create a New window
	 * @param location The new location of the topic window.
	 * @param size The initial size of the new topic window.
	 */
	public void displayURL(HelpBook book, URL URL, 
			       boolean reuseWindow, Point location, Dimension size)
	{
	   // In applet mode the browser shows the page in a frame named "Help", so reuseWindow,
	   // location and size are ignored.
	   if (_appletContext != null)
	      _appletContext.showDocument(URL, "Help");
	   else
	      _windowManager.displayURL(book, URL, reuseWindow, location, size);
	}


	/**
	 * Shows the given topic name of the given HelpBook
	 * @param book HelpBook containing this help topic.
	 * @param topicName The help topic name to be shown.
	 * @param reuseWindow If set to true, uses active window to show topic,
	 * if false, create a New window
	 * @param location The new location of the topic window.
	 * @param size The initial size of the new topic window.
	 * @exception oracle.help.TopicNotFoundException If the help topic 
	 *	was not found in the library.
	 */
	public void showTopic(HelpBook book, 
			      String topicName, boolean reuseWindow,
			      Point location, Dimension size) 
 	   throws TopicNotFoundException
	{

	   // Find the path of the topic in the url
	   Hashtable topics = (Hashtable)book.getTopicsHashtable();
	   // A book with no topics table makes this return quietly instead of throwing
	   // TopicNotFoundException.
	   if (topics == null)
	      return;
	   String path = (String)topics.get(topicName);
	   if (path == null) // not found
	   {
	      TopicNotFoundException te;
	      // For example, topic Intro in a book titled Guide gives the message "Intro" help topic
	      // not found in the book "Guide".
	      te = new TopicNotFoundException("\"" + topicName + "\"" +
			" help topic not found in the book " + "\"" + 
					      book.getTitle() + "\"" );
	      throw te;
	   }

	   // Got the path, form the whole url
	   URL url;
	   try
	   {
	      // The base URL and the stored path are joined as plain strings, so the base must end
	      // with a separator or the path must start with one.
	      url = new URL(book.getBaseURL() + path);
	      displayURL(book, url, reuseWindow, location, size);
	   }
	   catch (Exception e)
	   {
	     // A malformed URL or any failure while displaying is only printed, never thrown, so
	     // callers see TopicNotFoundException only for a missing topic name.
	     System.out.println("Topic not found : " + topicName);
	   }
	}


	/**
	 * Creates a new window with the given topic
	 */
        public void showTopic(HelpBook book, String topicName, boolean reuseWindow)
 	   throws TopicNotFoundException
	{
	   showTopic(book, topicName, reuseWindow, null, null);
	}



	/**
	 * Displays the given topic in a new window
	 */
        public void showTopic(HelpBook book, String topicName)
	   throws TopicNotFoundException
	{
	   showTopic(book, topicName, false);
	}




	/**
	 * Sets the HTML Browser we'd like to use to browse
	 * HTML pages
	 */
	public void setHTMLBrowser(Class browser)
	{
	   _windowManager.setHTMLBrowser(browser);
	}

	
	/**
	 * Sets the Applet Context, only called if running as an applet.
	 */
	public void setAppletContext(AppletContext context)
	{
	   _appletContext = context;
	}


	/**
	 * Sets the active topic window, the active window is the 
	 * last window the user selected.
	 */
	protected void setActiveWindow()
	{
	   _windowManager.setActiveWindow();
	}


	/**
	 * Returns the current active window
	 */
	protected TopicWindow getActiveWindow()
	{
	   return _windowManager.getActiveWindow();
	}


	/**
	 * Removes the window from the manager
	 */
	public void removeWindow(TopicWindow window)
	{
	   _windowManager.removeWindow(window);
	}


	/**
	 * Creates a TopicWindow and docks the panel in it
	 */
	public void undockTopicWindowPanel(TopicWindowPanel panel, 
					   Dimension size)
	{
	   _windowManager.undock(panel, size);
	}

	
	/** 
	 * Returns the initial size for the topic window 
	 */
	public Dimension getTopicWindowInitialSize()
	{
	   // The size comes from TopicWindow as a whole, not from any particular window in this
	   // context.
	   return TopicWindow.getInitialSize();
	}


	/** 
	 * Returns the URL currently displayed in the active help window.
	 */
        public URL getActiveWindowUrl()
	{
	    // The active window may be null when no topic window exists, hence the null result.
	    TopicWindow window = _windowManager.getActiveWindow();
	    if (window != null)
	       return window.getURL();
	    else
	       return null;
	}


	/** 
	 * Returns the URL currently displayed in the current Help Window.
	 */
        public URL getCurrentWindowUrl()
	{
	   return _windowManager.getCurrentWindowUrl();	
	}


	/** 
	 * Returns the HelpBook currently shown in the current Help Window.
	 */
        public HelpBook getCurrentWindowBook()
	{
	   return _windowManager.getCurrentWindowBook();	
	}


	/** 
	 * Returns true if the there are no windows in the list
	 */
        public boolean isWindowsListEmpty()
	{

	   // Emptiness is judged only by topic window count; the navigator and dialogs are not
	   // counted.
	   if (_windowManager.getTopicWindowCount() != 0)
	      return false;
	
	   return true;
	}


	/** 
	 * Creates a Topic Window to hold the topics, but doesn't show it
	 */
        private TopicWindow createTopicWindow()
	{
	   return _windowManager.createTopicWindow();
	}


	/**
	 * Docks a TopicWindowPanel from the specified TopicWindow
	 */
	public void dockTopicWindowPanel(TopicWindow window)
	{
	   _windowManager.dock( window );
	}


	/**
	 * Returns whether navigator is docked of not
	 * Returns false if navigator hasn't been created yet.
	 */
	public boolean isNavigatorDocked()
	{
	   // Asking here never creates the navigator, unlike showNavigator.
	   if (_navigator == null)
	      return false;
	   else
	      return _navigator.isDocked();
	}


	/**
	 * Shows the navigator window without switching its mode,
	 * just refreshing it.
	 */
	public void showNavigatorWindow()
	{
	   // With both flags false the navigator keeps its current mode and only refreshes.
	   showNavigator(false, false);
	}


        /**
	 * Shows the navigator window in Index mode, and sets
	 * focus to the index
	 */
	public void showIndex()
	{
	   // The first flag selects a mode switch; the second picks Contents over Index.
	   showNavigator(true, false);
	}


        /**
	 * Shows the navigator window in Contents mode, and sets
	 * focus to the contents tree
	 */
	public void showContents()
	{
	   showNavigator(true, true);
	}


	/**
	 * Sets the Navigator window in Index or Contents mode
	 */
	protected void showNavigator(boolean inIndexOrContentsMode, 
				    boolean inContentsMode)
	{
	   // Create the navigator window if needed
	   getNavigatorWindow(true);

	   // Now bring it up
	   if (inIndexOrContentsMode)
	   {
	      // inContentsMode is read only when inIndexOrContentsMode is true.
	      if (inContentsMode)
	         _navigator.showContents();
	      else
	         _navigator.showIndex();
	   }
	   else // Not switching modes
	   {
	      // Just refresh
	      _navigator.refresh();
	   }

	   // Now show and bring to focus the navigator
	   _navigator.setVisible(true);
	   // show() is called after setVisible(true) so that an already visible navigator is also
	   // brought forward.
	   _navigator.show();
	   _navigator.toFront();
	}

	
	/**
	 * Sets the global context visibilty, which means to hide 
	 * and show all the windows associated with this global context.
	 */
	public void setVisible(boolean b)
	{
	   // hiding
	   if (b == false)
	   {
	      // The restore flags are written only while hiding, so showing twice in a row repeats the
	      // previous restore.
	      if (_navigator != null)
	      {
		 // Remember to restore navigator
	         _restoreNavigator = _navigator.isVisible();

	         _navigator.setVisible(b);
	      }  
		 
	      if (_searchDialog != null)
	      {
		 // Remember to restore searchDialog
		 _restoreSearchDialog = _searchDialog.isVisible();

	         _searchDialog.setVisible(b);
	      }
	   }
	   // showing again
	   else
	   {
	      // The navigator is restored through showNavigatorWindow, which refreshes it, rather than
	      // a bare setVisible.
	      if (_restoreNavigator)
		 showNavigatorWindow();
	      // The flag can be true only when the dialog existed at hide time, and it is never
	      // cleared on dispose.
	      if (_restoreSearchDialog)
		 _searchDialog.setVisible(b);
	   }


	   // Do same for all topic windows
	   _windowManager.setTopicWindowsVisible(b);
	}


	/**
	 * Adds a book with the specified index to the library
	 */
        public void addBook(HelpBook helpBook, int index, boolean isIndexEnabled)
	{
	   // A null book is ignored rather than passed on to the library.
	   if (helpBook != null)
	      _library.addBook(helpBook, index, isIndexEnabled);
	}

	
	/**
	 * Replaces a book in the library at the given index.
      	 */
	 public void replaceBook(int index, HelpBook newHelpBook) 
		throws ArrayIndexOutOfBoundsException
	 {
		_library.replaceBook(index, newHelpBook);
	 }



	/**
	 * Returns the list of HelpBooks in the library as an
	 *  Enumeration.
	 */
        public Enumeration getBooks()
	{
	   return _library.getBooks();
	}

	
	/**
	 * Returns the number of book to manage.
	 */
	public int getBookCount() 
	{
	   return _library.getBookCount();
	}

	/**
	 * Returns the book at the specified index
	 */
	public HelpBook getBookAt(int index)
		throws ArrayIndexOutOfBoundsException
	{
	   return _library.getBook(index);
	}

	/**
	 * Sets whether the book is enabled or disabled for index and full text
	 */
	public void setBookVisible(HelpBook helpBook, boolean isVisible)
	{
	   _library.setBookVisible(helpBook,  isVisible);
	}

	/**
	 * Removes the book from the global context given a HelpBook
	 */
        public void removeBook(HelpBook helpBook)
	{
	   _library.removeBook(helpBook);
	}

	/**
	 * Returns the global context's library
	 */
	public Library getLibrary()
	{
	   return _library;
	}


	/**
	 * Returns whether the navigator exists and is visible
	 */
	public boolean isNavigatorVisible()
	{
	   if (_navigator == null)
	      return false;
	   else
	      return _navigator.isVisible();

	}


	/**
	 * If the viewer is visible calls its refresh method
	 */
        public void refreshNavigator()
	{
	   // A hidden navigator is not refreshed; it refreshes itself when shown through
	   // showNavigator.
	   if (_navigator != null && 
	       _navigator.isVisible())
	      _navigator.refresh();
	}


	/**
	 * Sets the Current Window for the Attached viewer panel 
	 * to point to the specified TopicWindow
	 */
	public void setCurrentWindow(TopicWindow window)
	{
	   _windowManager.setCurrentWindow(window);
	}


	/**
	 * Returns the navigator window, creating it if requested
	 */
	public NavigatorWindow getNavigatorWindow(boolean bCreate)
	{
	   if (_navigator == null && bCreate == true)
	   {
	      // The screen size, navigator size and initial topic window size are all read right after
	      // construction to place the window.
	      _navigator = new NavigatorWindow( this );

	      // Try to set the location on top right of the screen
	      Dimension screenSize = _navigator.getToolkit().getScreenSize();
	      Dimension navigatorSize = _navigator.getSize();
	      Dimension topicWindowSize = TopicWindow.getInitialSize();
	      int gapInPixels = 10;
	      // Room is left for a topic window and a 10 pixel gap to the right of the navigator. For
	      // example, a 1024 wide screen with a 300 wide navigator and a 600 wide topic window
	      // gives 1024 - 300 - 600 - 10 = 114.
	      int originX = screenSize.width - navigatorSize.width - 
		            topicWindowSize.width - gapInPixels;
	      int originY = gapInPixels;

	      // Check if negative, if so, try to put it at the right edge
	      if (originX < 0)
	      {
	          // If there is no room for the topic window, the navigator sits 10 pixels from the
	          // right edge. For example, 800 - 300 - 10 = 490.
	          originX = screenSize.width - navigatorSize.width 
			    - gapInPixels;
		  // if still negative
		  if (originX < 0)
		  {
		     // Next the navigator is placed flush with the right edge; if it is wider than the
		     // screen, it goes 10 pixels from the left.
		     originX =  screenSize.width - navigatorSize.width;
	             // if still negative
		     if (originX < 0)
		     originX = gapInPixels;
		  }
	      }

	      // The location is set only on creation, so later calls keep wherever the user moved the
	      // window.
	      _navigator.setLocation(originX, originY);
	      return _navigator;
	   }
	   else
	      return _navigator;
	}


	/**
	 * Shows the Search Dialog
	 * Search dialog is only created and shown if one of the
	 * library books have support for full-text search
	 */
	public void showSearchDialog()
	{
	   // Check if none of the visible books have fts search
	   HelpBook[] books = _library.getVisibleBooks();
	   // Only visible books count; with no visible book supporting search the dialog is never
	   // created.
	   boolean supportsFTS=false;
	   for (int i=0; i < books.length; i++)
	   {
	      if (books[i].containsSearch())
	      {
		 supportsFTS = true;
		 break;
	      }
	   }
	   
	   // If not found, return
	   if (supportsFTS == false)
	      return;


	   // Create the dialog (lazy)
	   if (_searchDialog == null)
	      createSearchDialog();

	   // Show
	   _searchDialog.requestFocus();
	   // The dialog is focused, shown and raised each call; an existing dialog keeps its earlier
	   // location.
	   _searchDialog.setVisible(true);
	   _searchDialog.toFront();
	}


	/**
	 * Creates the find in topic dialog
	 */
        private void createSearchDialog()
	{
	      _searchDialog = new SearchDialog(this);


	      // Set the location
	      Dimension screenSize = _searchDialog.getToolkit().getScreenSize();
	      Dimension searchDialogSize = _searchDialog.getSize();
 
	      // If navigator is visible, place the dialog in the center of
	      // it, otherwise place the dialog in the bottom right corner
	      // of the screen
	      if (isNavigatorVisible() && _navigator.isShowing())
	      {
	           Dimension navigatorSize = _navigator.getSize();
		   Point navigatorLocation = _navigator.getLocation();
	           // The dialog's top left corner goes at the navigator's center. For example, a
	           // navigator at (100,50) sized 400x600 puts it at (300,350).
	           int gapInXPixels = navigatorSize.width / 2;
	           int gapInYPixels = navigatorSize.height / 2;
	           int originX = navigatorLocation.x + gapInXPixels;
	           int originY = navigatorLocation.y + gapInYPixels;

		   // If off the screen, put it on the right or the bottom
		   // of the screen based on which is off
		   if (screenSize.width < originX + searchDialogSize.width)
		       originX = screenSize.width - searchDialogSize.width;
		   // It is clamped only on the right and bottom; a negative result is not corrected.
		   if (screenSize.height < originY + searchDialogSize.height)
		       originY = screenSize.height - searchDialogSize.height;
		 
		   _searchDialog.setLocation(originX, originY);
	      }
	      else
	      {
	        int gapInPixels = 10;
	        // The dialog sits 10 pixels in from the bottom right corner. For example, on 1024x768
	        // with a 300x200 dialog it lands at (714,558).
	        int originX = screenSize.width - 
			      (searchDialogSize.width + gapInPixels);
	        int originY = screenSize.height - 
			      (searchDialogSize.height + gapInPixels);
	
	        _searchDialog.setLocation(originX, originY);
	      }
	}


	/**
         * Returns the OptionsDialog.
	 * It creates one only when needed
	 */
	public OptionsDialog getOptionsDialog()
	{
            if (_optionsDialog == null)
	    {
		// The dialog gets a new, never shown Frame as its owner instead of a window from this
		// context.
		_optionsDialog = new OptionsDialog(new Frame());
		// The charset is copied only at creation; later setDefaultCharset calls do not reach this
		// dialog.
		_optionsDialog.setCharset(_charset);
	    }
            return _optionsDialog;
          }

	/**
	 * Shows a quick tour of how to use the Oracle Help for Java
	 * Uses browser set for Global Context
	 */
	public void showHelpOnHelp()
	{
	   // Show help on help
	   URL test;
	   // The page is looked up relative to this class's package; if it is missing, nothing is
	   // shown.
	   test = getClass().getResource("helpdoc/helphelp.htm");
	   if (test == null)
	      return;

	   // If we are in applet mode, show it through the applet context
	   if (_appletContext != null)
	   {
	      // In applet mode no QuickTourWindow is created; the page goes to a browser frame named
	      // "HelpOnHelp".
	      _appletContext.showDocument(test, "HelpOnHelp");
	      return;
	   }
	  
	   // Check if we have a quicktour window already, if not, create one
	   if (_helpWindow == null)
	   {
	      // Create the Quick Tour window
	      if (_windowManager.getHTMLBrowser() != null)
	      {
	         try
		 {
		    // Any failure in building with the configured browser class falls through to the
		    // default constructor below.
		    _helpWindow = new QuickTourWindow(
				   _windowManager.getHTMLBrowser());
		 }
		 catch (Exception e)
		 {
		   //  fall back
		 }
	      }
	      
	      // If still null, create one anyway using default
	      if (_helpWindow == null)
	         _helpWindow = new QuickTourWindow();
	
	      // Now initialize it
	      _helpWindow.setFrontpage(test);
	      // The front page and title are set only when the window is first created.
	      _helpWindow.setTitle("Help on Help");
	   }

	   // Now show it
	   _helpWindow.setVisible(true);
	}


} // ****** end of GlobalContext.java *******
