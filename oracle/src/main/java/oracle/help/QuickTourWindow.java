package oracle.help;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.navigator.SearchDialog;
import oracle.help.topicWindow.DocumentStack;
import oracle.help.topicWindow.DocumentStackEvent;
import oracle.help.topicWindow.DocumentStackListener;
import oracle.help.util.MenuDefs;

/**
 * General container for a Quick Tour or for displaying
 * single topics in a browser.  The Quick Tour window provides
 * an embedded browser for displaying html files.
 * The Quick Tour window also provides simple
 * navigation tools like back and forward, and full text search.
 */
public final class QuickTourWindow extends Frame 
{


  
  


    /**
     * Create a <b>QuickTourWindow</b> with the default HotJava HTML Browser.
     */
  public QuickTourWindow() 
  {
    try {
    // If the browser cannot be loaded, _initQuickTourWindow never runs and the menus, stack and
    // size are all unset.
    _initQuickTourWindow( Class.forName("oracle.help.htmlBrowser.HotJavaBrowser"));
    } catch (Exception e) {
      System.out.println("failed to initialize HotJavaBrowser");
    }
  }
    
    
    /**
     * Create a <b>QuickTourWindow</b>
     */
  public QuickTourWindow( Class htmlBrowser) 
  {
    _initQuickTourWindow( htmlBrowser );
  }

    
  /**
   * Set the page to use for the frontpage.
   */
  public void setFrontpage( URL url )
    {
      _frontpage = url;
      try
      {
	int index;
	
	index = _frontpage.toString().lastIndexOf( "/" );
	// Falls back to a backslash separator; with neither present _baseUrl keeps its previous value.
	if ( index == -1 )
	  index = _frontpage.toString().lastIndexOf( "\\" );
	
	if ( index == -1 )
        {
	  return;
        }
	
	// The base URL keeps the trailing separator so relative names resolve inside that directory.
	_baseUrl = new URL( _frontpage.toString().substring( 0, index + 1 ) );
      }
      catch (Exception e)
      {
	_baseUrl = null;
      }
    }
    
  
  /**
   * Set the page to use for the frontpage.
   */
  public final void setFrontpage(Class definedInClass, String urlstring)
    {
    try {
      // getResource returns null for a missing resource, which makes setFrontpage throw; the catch
      // then clears _frontpage.
      URL url=definedInClass.getResource( urlstring);
	setFrontpage( url );
    } catch (Exception e) {
      _frontpage = null;
      System.err.println("QuickTourWindow : failed in setFrontpage()");
    }
	
    }


  /**
   * Get the url for the frontpage.
   * @return the frontpage URL.
   */
  public URL getFrontpage()
  {
    return _frontpage;
  }
    
  
  
  /**
   * Set the name of the index file to be used for searching.
   */
  public void setIndexFile(String url )
    {
      _indexFile = url;
    }
    
    
    /**
     * Get the file name of the index file used for searching.
     * @return the url.
     */
  public String getIndexFile()
    {
      return _indexFile;
    }



    /**
     * Shows the window, displaying the frontpage if one is set.
     */
  public void show()
  {
    if (_frontpage != null) 
    {
      // The front page is loaded again every time the window is shown, not only the first time.
      _stack.setURL(null, _frontpage);
    }

    super.show();
  }
    


  /**
   * Show the search dialog for the window.
   * Attempt to position the dialog 100,100 from
   * the parent topicWindow.
   */
  public void showSearchDialog() 
  {
    // The dialog is created once and reused; its base URL and index file are fixed from the values
    // at that moment.
    if ( _searchDialog == null) // Factory the SearchDialog
      _searchDialog = new oracle.help.navigator.SearchDialog( _htmlBrowser, _baseUrl, _indexFile);
    
    _searchDialog.setLocation(getLocation().x + 100, getLocation().y + 100);
    _searchDialog.setVisible( true);
  }
    
    /**
     * Close this window and dispose of the SearchDialog.
     */
    public void dispose() 
    {
      if (_searchDialog != null) // dispose of the SearchDialog
        _searchDialog.dispose();
      
      _searchDialog = null;
      super.dispose();
    }
    
    
    
    
    

    // Process windows events
  protected void processWindowEvent(WindowEvent e) 
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) 
    {
      // Closing only hides the window; dispose must be called explicitly to free it and the search
      // dialog.
      setVisible(false);
    } 
    else if (e.getID() == WindowEvent.WINDOW_OPENED) 
    {
      //
      // set search button
      //
      if (_indexFile != null)
        _searchMenuItem.setEnabled(true);
      else
        _searchMenuItem.setEnabled(false);
    }
  
    
    super.processWindowEvent(e);
  }

  /**
   * Initialize the window.
   * Create the instances of an HTMLBrowser, DocumentStack and menus.
   * Set up listeners for the DocumentStack and window events.
   */
  private void _initQuickTourWindow(Class htmlBrowser) 
  {
    try 
      {
	_htmlBrowser = (HTMLBrowser) htmlBrowser.newInstance(); 
      } 
    catch (Exception e) 
      {
	System.out.println("failed when creating htmlBrowser "+ e);
	// Returning here leaves _stack and the menu items null, so show or later window events throw.
	return;
      }
    
    // Create the components and set the default properties for the window
    add( (Component) _htmlBrowser, BorderLayout.CENTER);
    
    _stack = new DocumentStack( _htmlBrowser );

    _createMenubar();
    
    // Set the initial size ands location of the display
    Dimension screenSize;
    int width, height, x, y;
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    width = DEFAULT_WIDTH;
    // Each default size is capped to the screen, e.g. 675 wide on a 640-wide screen becomes 640.
    if ( width > screenSize.width )
      width = screenSize.width;
    
    height = DEFAULT_HEIGHT;
    if ( height > screenSize.height )
      height = screenSize.height;
    
    setSize(width, height );
    
    x = 1;
    // A window that fills the screen is placed at 1 instead of being centered; otherwise (1024 -
    // 675) / 2 = 174.
    if ( screenSize.width > width )
      x = ( screenSize.width - width ) / 2;
    
    y = 1;
    if ( screenSize.height > height )
      y = ( screenSize.height - height ) / 2;
    
    setLocation( x, y );
    
    // Setup the listeners for the window events
    _stack.addStackListener( new _stackListener() );
    enableEvents(AWTEvent.WINDOW_EVENT_MASK );
    
    // don't allow any menus until content is displayed
    _backMenuItem.setEnabled(false);
    _forwardMenuItem.setEnabled(false);
    _searchMenuItem.setEnabled(false);
  }
    
    /**
     * Internal method to create the menubar for the window
     */
  private void _createMenubar() 
  {
    ResourceBundle bundle;
    Menu fileMenu, goMenu, toolsMenu; // top level menu pulldowns
    _actionListener aListener = new _actionListener();
    
    bundle = ResourceBundle.getBundle("oracle.help.resource.MenuLabels", Locale.getDefault() );
    fileMenu = MenuDefs.createMenu( aListener, FILE_LABELS, bundle);
    goMenu = MenuDefs.createMenu( aListener, GO_LABELS, bundle);
    toolsMenu = MenuDefs.createMenu( aListener, TOOLS_LABELS, bundle);
    
    // Fixup the reference that will have to be enabled or disabled dynamically
    _printMenuItem = fileMenu.getItem(FILE_PRINT_INDEX);
    _closeMenuItem = fileMenu.getItem(FILE_CLOSE_INDEX);
    
    _backMenuItem = goMenu.getItem( GO_BACK_INDEX);
    _forwardMenuItem = goMenu.getItem(GO_FORWARD_INDEX);
    
    _searchMenuItem = toolsMenu.getItem(TOOLS_SEARCH_INDEX);
    
    // Build the window menubar
    _menubar = new MenuBar();
    _menubar.add( fileMenu );
    _menubar.add( goMenu );
    _menubar.add( toolsMenu );
    
    this.setMenuBar( _menubar );
  }
  
    //
    // The actionListener to deal with the menubar
    //
  private class _actionListener implements ActionListener 
  {
    
    public void actionPerformed(ActionEvent  e)  
    {
      MenuItem mi;
      String action;
      
      mi = (MenuItem)e.getSource();
      action = mi.getActionCommand();
      
      // Commands are matched against the label keys, so renaming an entry in the label arrays
      // breaks its action.
      if (action.equals("PrintTopic") ) 
      {
        _htmlBrowser.print();
      } 
      else if (action.equals("Close") ) 
      {
        setVisible(false);
      } 
      else if (action.equals("Back") ) 
      {
        _stack.goBack();
      } else if (action.equals("Forward") ) 
      {
        _stack.goForward();
      } 
      else if (action.equals("Search") ) 
      {
        showSearchDialog();
      }
    }
  }
  
    //
    // The listener for the DocumentStack to reset the property buttons
    // anytime the stack changes state.
    //
  private class _stackListener implements DocumentStackListener 
  {
    
    public void documentStackChanged(DocumentStackEvent e) 
    {
      // Back and Forward follow the stack history on every change.
      _backMenuItem.setEnabled( _stack.canGoBack() );
      _forwardMenuItem.setEnabled( _stack.canGoForward() );
    }
  }

    /**
     * _htmlBrowser: HTMLBrowser reference
     * _stack: Urls to hold the navigation history
     * _searchDialog: SearchDialog instance for the window
     * _frontpage: URL for the frontpage of this document
     * _indexFile: String address to locate and open the index
     * _baseUrl: URL to resolve nested relative addresses against
     * _menubar: The menubar for the window
     * _*MenuItems: The references to the menu items for dynamic actions
     */
    HTMLBrowser _htmlBrowser;
    DocumentStack _stack;
    SearchDialog _searchDialog;
    URL _frontpage;
    String _indexFile;
    URL _baseUrl;
    
    MenuBar _menubar;
    MenuItem _printMenuItem;
    MenuItem _closeMenuItem;
    MenuItem _backMenuItem;
    MenuItem _forwardMenuItem;
    MenuItem _searchMenuItem;

    // Major default display values
    private static final int DEFAULT_WIDTH = 675;
    private static final int DEFAULT_HEIGHT = 530;

    // Define the menubar attributes
  static String [] FILE_LABELS = { "File",
				      "PrintTopic",
				      "-", // Separator
				      "Close" };

  static final int FILE_PRINT_INDEX = 0;
  static final int FILE_CLOSE_INDEX = 2;

  static String [] GO_LABELS = { "Go",
                                    "Back",
                                    "Forward" };

  static final int GO_BACK_INDEX = 0;
  static final int GO_FORWARD_INDEX = 1;

  static String [] TOOLS_LABELS = { "Tools",
                                "Search" };

  static final int TOOLS_SEARCH_INDEX = 0;
}
