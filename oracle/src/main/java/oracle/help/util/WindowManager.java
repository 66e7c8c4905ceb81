package oracle.help.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import oracle.help.HelpBook;
import oracle.help.context.GlobalContext;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.navigator.NavigatorWindow;
import oracle.help.topicWindow.TopicWindow;
import oracle.help.topicWindow.TopicWindowPanel;

/** Manages opening and closing of topic windows */
public class WindowManager
{
   //List of all open topic windows
   private Vector _windows;
   //Topic window in which topics are displayed by default
   private TopicWindow _activeWindow;
   /**
    * The window whose URL and book the getCurrentWindow methods report, separate from the window
    * that receives topics by default.
    */
   private TopicWindow _currentWindow;
   private GlobalContext _context;
   private Class _htmlBrowserClass;
   
   /**
    * Create a new window manager which associates topic windows with the
    * specified GlobalContext
    */
   public WindowManager(GlobalContext context)
   {
      _context = context;
      // Starts with room for 20 windows and grows by 20 at a time.
      _windows = new Vector(20, 20);
   }
   
    /**
    * Display the specified URL.
    * If wish to create new topic window createNew is set to true else topic will be
    * loaded in currently active topic window, or in the docked navigator window if
    * it is docked and visible.
    *
    * @param book Topic is within the helpbook.
    * @param url  URL of the former parameter.
    * @param createNew If true creates a new topic window
    * @param location The position on the screen at which the topic window shall be displayed.  
    * To omit this just pass null.
    * @param size The size of topic window to be displayed.
    * To omit this just pass null.
    **/
   public void displayURL(HelpBook book, URL url, boolean createNew, 
                                       Point location, Dimension size)
   {
      TopicWindow win = null;
	  // Passing false does not create a navigator, so the result may be null.
	  NavigatorWindow navWin = _context.getNavigatorWindow(false);
	  
	  if (createNew) {
		  win = createTopicWindow();
		  _windows.addElement(win);
	  }
	  else {
		  //put topic in active window
		  //first check if links needs to be displayed in docked toolbar or topic window
		  if (navWin != null && navWin.isDocked() && navWin.isVisible()) {
			  navWin.displayUrlDocked(book, url);
			  return;
		  }
		  
		  win = getActiveWindow();
	  }
	  
	  // If no browser class is set, createTopicWindow returns null and this line throws
	  // NullPointerException.
	  if (!win.isVisible())
		 win.setVisible(true);
	  
	  win.displayUrl(book, url);
	  
	  if (location != null)
		win.setLocation(location);
	  
	  if (size != null)
		win.setSize(size);
	  
	  win.toFront();
	  
   }


    /**
     * Sets the the html browser class to be used when new topic window is created.
     */
	public void setHTMLBrowser(Class aClass) {
		// Existing windows were built with the previous browser class, so they are closed and
		// forgotten before the class changes. On the first call there is nothing to close.
		if (_htmlBrowserClass != null && _windows != null) {
			Enumeration enumeration = _windows.elements();
			while (enumeration.hasMoreElements()) {
				TopicWindow topicWin = (TopicWindow) enumeration.nextElement();
				topicWin.setVisible(false);
				topicWin.dispose();
			}
			_windows.removeAllElements();
			_activeWindow = null;
		}
		
		_htmlBrowserClass = aClass;
	}
	
	/**
	 * Returns the class of html browser with which this windows will 
	 * be created.
	 */
	public Class getHTMLBrowser() {
		return _htmlBrowserClass;
	}

   public void setActiveWindow()
   {
      //if there are no windows opened, create new topic window
      if (_activeWindow == null)
      {   
		 // Reuses the most recently added window before creating a new one.
		 if (_windows.size() != 0)
		    _activeWindow = (TopicWindow)_windows.elementAt(_windows.size()-1);
		 else {
			_activeWindow = createTopicWindow();
		    _windows.addElement(_activeWindow);
		 }
      }  
   }

   /** Return the currently active topic window */
   public TopicWindow getActiveWindow()
   { 
	  setActiveWindow();
      return _activeWindow;
   }
   
   /**	Closes all topic windows */
   public void removeAllWindows()
   {
      if(_windows == null) return;
      TopicWindow win;
      
      Enumeration enumeration = _windows.elements();
      while(enumeration.hasMoreElements())
      {
         win = (TopicWindow) enumeration.nextElement();
         win.setVisible(false);
         win.dispose();
      } 
      
      _windows.removeAllElements();
      _activeWindow = null;
      
   }
   
   /** Closes a particular topic window. */
   public void removeWindow(TopicWindow win)
   {
      // The active window is cleared when it is removed or when no windows remain, so the next
      // getActiveWindow picks or creates another one.
      _windows.removeElement(win);
      if(_activeWindow == win)
         _activeWindow = null;
      if(_windows.size() == 0)
         _activeWindow = null;
      win.dispose();
   }
   
   /** Places the topic panel in a new topic window next to the navigator window
      and adds it to the list of topic windows */
   public void undock(TopicWindowPanel panel, Dimension size)
   {
      // Places the window 4 pixels to the right of the navigator, at the same top edge; this
      // expects a navigator to exist.
      TopicWindow topicWin = new TopicWindow(this, panel);
      _windows.addElement(topicWin);
      topicWin.setSize(size);
      Component win = _context.getNavigatorWindow(false);
      Dimension navigatorSize = win.getSize();
      Point loc = win.getLocation();
      topicWin.setLocation(loc.x+navigatorSize.width+4, loc.y);
      topicWin.setVisible(true);
      if(_activeWindow == null)
         _activeWindow = topicWin;
   }
   
   /** Returns the URL of the current topic window */
   public URL getCurrentWindowUrl()
   {
      // Without a current window, the docked navigator's topic is reported when the navigator is
      // docked, otherwise null.
      if(_currentWindow != null)
      {
		 return _currentWindow.getURL();
      }
      else 
      {
		 if (_context.isNavigatorDocked())
          return _context.getNavigatorWindow(false).getDockedUrl();
      }
      
      return null;
   }
   
   public HelpBook getCurrentWindowBook()
   {
      if(_currentWindow != null)
      {
		 return _currentWindow.getBook();
      }
      else 
      {
		 if (_context.isNavigatorDocked())
          return _context.getNavigatorWindow(false).getDockedBook();
      }
      
      return null;
   }


	/**
	 * Returns the TopicWindow count.
	 */
	 public int getTopicWindowCount () {
		return _windows.size();
	 }

    /**
     * Creates a new TopicWindow.
     */
	public TopicWindow createTopicWindow()
	{
		if (_htmlBrowserClass == null)
			return null;
			
		HTMLBrowser browser = null;
		try {
			 // On failure the browser stays null and the TopicWindow is still built with it.
			 browser = (HTMLBrowser)_htmlBrowserClass.newInstance();
		}
		catch(Exception e) {
			System.out.println("Failed to create instance of " + _htmlBrowserClass);
		}

		TopicWindow topicWin = new TopicWindow(this, browser);
		
		//Set default character set
		topicWin.setCharset(_context.getDefaultCharset());
		
		Dimension screenSize = topicWin.getToolkit().getScreenSize();
		Dimension winSize = TopicWindow.getInitialSize();
		int x = 0, y = 0;
		NavigatorWindow win = _context.getNavigatorWindow(false);
		
		// The new window sits just right of a showing navigator, or otherwise 10 pixels from the
		// top-right corner of the screen.
		if (_context.isNavigatorVisible() && win.isShowing()) {
			Point loc = win.getLocation();
			Dimension navigatorSize = win.getSize();
			x = loc.x + navigatorSize.width;
			y = loc.y;
		}
		else {
			x = screenSize.width-winSize.width-10;
			y = 10;
		}
		
		// Cascades windows in 24-pixel steps that repeat every 4 windows; for example, with 5 open
		// windows the offset is 24.
		int l = x + (24*(_windows.size()%4));
		int t = y + (24*(_windows.size()%4));
		
		// Clamps the window onto the screen, right and bottom edges first and then left and top,
		// so a window larger than the screen sits at 0.
		if (screenSize.width < l+winSize.width) 
			l = screenSize.width - winSize.width;
		
		if (l < 0) 
			l = 0;
		
		if (screenSize.height < t+winSize.height) 
			t = screenSize.height - winSize.height;
		
		if (t < 0) 
			t = 0;
		
		topicWin.setLocation(l, t);
		setCurrentWindow(topicWin);
		
		return topicWin;
	}

    /**
     * Sets the default character set on all opened topic windows.
     */
	public void setCharset (String charset) {

		if (_windows == null) return;
		
		for (int i = 0; i < _windows.size(); i++) {
			((TopicWindow)(_windows.elementAt(i))).setCharset(charset);
		}
	}
	
	/**
	 * Docks the topic window with the specified topic window
	 * to the navigator window.
	 */
	public void dock(TopicWindow topicWin) {
		// The size is read before the window is disposed so the docked panel keeps the same size.
		Dimension size = topicWin.getSize();
		topicWin.setVisible(false);
		
		TopicWindowPanel panel = topicWin.getPanel();
		
		//this calls dispose
		removeWindow(topicWin);
		
		if (_activeWindow == topicWin)
			_activeWindow = null;
		
		_currentWindow = null;
			
		// Passing true here allows the navigator to be created when none exists.
		NavigatorWindow win = _context.getNavigatorWindow(true);
		
		// Any panel that is already docked is undocked first so that only one panel is ever
		// docked.
		if(win.isDocked())
		  win.undockTopicPanel(true, false);
	
		win.dockTopicWindowPanel(panel, size);            

		//make sure that the Navigator window don't go out of the screen
		Point loc = win.getLocation();
		Dimension winSize = win.getSize();
		Dimension screenSize = topicWin.getToolkit().getScreenSize();
		
		// Moves the widened navigator back on screen with a 10-pixel margin; it can still go
		// negative when the navigator is wider than the screen.
		if ((loc.x+winSize.width) > screenSize.width)
			loc.x = screenSize.width-(winSize.width+10);
		
		if ((loc.y+winSize.height) > screenSize.height)
			loc.y = screenSize.height-(winSize.height+10);
		
		win.setLocation(loc);
		win.setVisible(true);
        win.toFront();
	}
	
	/**
	 * Sets the current topic window.
	 */
	public void setCurrentWindow (TopicWindow current) {
		_currentWindow = current;
		// The navigator reflects the current window's topic, so it is refreshed whenever that
		// window changes.
		_context.refreshNavigator();
	}

	/**
	 * Sets all TopicWindow to visible if true or invisible if false.
	 */
	public void setTopicWindowsVisible(boolean flag) {
		if (_windows != null) {
			
			Enumeration win = _windows.elements();
			
			while (win.hasMoreElements()) {
				((TopicWindow)win.nextElement()).setVisible(flag);
			}
			
		}
	}

	/**
	 * Returns the current application context.
	 */
	 public GlobalContext getContext() {
		return _context;
	 }
}
