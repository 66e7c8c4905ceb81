/*
 * Builds the panel that shows help topics: a toolbar of navigator, search, back, forward, print,
 * dock and undock controls sits above an HTMLBrowser, and a DocumentStack wrapped around that
 * browser records visited pages. Toolbar clicks are routed through toolBarItemActionPerformed to
 * the owning TopicWindow, the NavigatorWindow or the stack. When the stack changes it calls
 * documentStackChanged, which re-syncs back and forward on the toolbar and on an optional
 * SyncGoMenu and then refreshes the navigator. setDocked switches the panel between sitting in its
 * own TopicWindow and sitting inside the navigator, adding or removing the navigator and search
 * buttons.
 */
package oracle.help.topicWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.border.SeparatorBorder;
import oracle.ewt.graphics.separator.InsetSeparatorPainter;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.toolBar.ToolBarActionListener;
import oracle.ewt.toolBar.ToolBarButton;
import oracle.ewt.toolBar.ToolBarEvent;
import oracle.ewt.toolBar.ToolBarRadio;
import oracle.ewt.toolBar.ToolBarRadioGroup;
import oracle.ewt.toolBar.ToolBarSeparator;
import oracle.help.HelpBook;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.navigator.NavigatorWindow;
import oracle.help.util.ImageLoader;

public class TopicWindowPanel extends EwtComponent implements ToolBarActionListener,
														              DocumentStackListener
{
   /**
    * Owning topic window; setDocked sets it to null while the panel is docked.
    */
   TopicWindow _window;
   ToolBar _toolbar;
   HTMLBrowser _htmlBrowser;
   ToolBarButton _navigatorButton;
   ToolBarButton _searchButton;
   ToolBarButton _backButton;
   ToolBarSeparator _separator;
   ToolBarButton _forwardButton;
   ToolBarButton _printButton;
   ToolBarRadio _dockButton;
   ToolBarRadio _undockButton;
   /**
    * Starts false in the constructor and only setDocked changes it.
    */
   boolean _isDocked;
   SyncGoMenu _syncGoMenu;
   NavigatorWindow _navigator;
   /**
    * History of visited book and URL pairs, built on the browser passed to the constructor; it
    * reports changes back through documentStackChanged.
    */
   DocumentStack _stack;
   /**
    * Command ids handed to each ToolBarButton and ToolBarRadio when it is built.
    */
   public static final int NAVIGATOR = 1;
   public static final int SEARCH = 2;
   public static final int PREVIOUS = 3;
   public static final int NEXT = 4;
   public static final int PRINT = 5;
   public static final int DOCK = 6;
   /**
    * The icons are static so every panel shares one copy; a null _navImage means none have been
    * loaded yet.
    */
   static Image _navImage;
   static Image _searchImage;
   static Image _larrowImage;
   static Image _rarrowImage;
   static Image _printImage;
   static Image _dockImage;
   static Image _undockImage;
   
   public TopicWindowPanel(TopicWindow win, HTMLBrowser browser)
   {
      _window = win;
      ResourceBundle.getBundle("oracle.help.resource.Generic",
                               Locale.getDefault());
      this.setBorder(new SeparatorBorder(2,
                                           InsetSeparatorPainter.getSeparatorPainter(),
                                           0));
      _toolbar = new ToolBar();
      
      _toolbar.addItem(new ToolBarSeparator());
      
	  //the images are shared by all panels and loaded only once
	  if(_navImage==null)
	    loadImages();

	  // The images must already be loaded at this point because each button takes its icon when it
	  // is constructed.
	  _navigatorButton = new ToolBarButton(NAVIGATOR, _navImage);
      _toolbar.addItem(_navigatorButton);
      _navigatorButton.addToolBarActionListener(this);
      _navigatorButton.setEnabled(true);
 
      _searchButton = new ToolBarButton(SEARCH, _searchImage);
      _toolbar.addItem(_searchButton);
      _searchButton.addToolBarActionListener(this);
      
      
      _separator = new ToolBarSeparator();
      _toolbar.addItem(_separator);
      
      // Search starts disabled until setSearchEnabled turns it on; back and forward also start
      // disabled until syncBackForward finds history.
      _searchButton.setEnabled(false);
      
      _backButton = new ToolBarButton(PREVIOUS, _larrowImage);
      _toolbar.addItem(_backButton);
      _backButton.addToolBarActionListener(this);
      _backButton.setEnabled(false);
      
      _forwardButton = new ToolBarButton(PREVIOUS, _rarrowImage);
      _toolbar.addItem(_forwardButton);
      _forwardButton.addToolBarActionListener(this);
      
      _toolbar.addItem(new ToolBarSeparator());
      
      _forwardButton.setEnabled(false);
      
      _printButton = new ToolBarButton(NEXT, _printImage);
      _toolbar.addItem(_printButton);
      _printButton.addToolBarActionListener(this);
      
      _toolbar.addItem(new ToolBarSeparator());
      
      // The dock and undock radios share this group, so selecting one clears the other.
      ToolBarRadioGroup radioGroup = new ToolBarRadioGroup();
      
      _dockButton = new ToolBarRadio(NEXT, _dockImage, radioGroup);
      _toolbar.addItem(_dockButton);
      _dockButton.addToolBarActionListener(this);
      _dockButton.setState(false);
      
      
      _undockButton = new ToolBarRadio(NEXT, _undockImage, radioGroup);
      _toolbar.addItem(_undockButton);
      _undockButton.addToolBarActionListener(this);
      // A new panel starts undocked, so the undock radio starts selected, which matches _isDocked
      // being set to false below.
      _undockButton.setState(true);
      
      
      _toolbar.setBorder(new SeparatorBorder(2,
                                             InsetSeparatorPainter.getSeparatorPainter(),
                                             1));

      
      _htmlBrowser = browser;
      
      setLayout(new BorderLayout(1, 4));
      add(_toolbar, BorderLayout.NORTH);
      
      add((Component) _htmlBrowser, BorderLayout.CENTER);
      _isDocked = false;     
      _stack = new DocumentStack(browser);
      // Registering here means each later change to the stack triggers documentStackChanged.
      _stack.addStackListener(this);
      _toolbar.setToolTipValue(new HWToolBarToolTip(_toolbar));

      ResourceBundle messages = ResourceBundle.getBundle(
           "oracle.help.resource.MenuLabels", Locale.getDefault());
      _navigatorButton.setHelpText(messages.getString("Navigator"));
      _searchButton.setHelpText(messages.getString("Search"));
      _backButton.setHelpText(messages.getString("Back"));
      _forwardButton.setHelpText(messages.getString("Forward"));
      // The help text is the localized print label with its first two characters dropped.
      _printButton.setHelpText(messages.getString("PrintTopic").substring(2));
      _dockButton.setHelpText(messages.getString("Dock"));
      _undockButton.setHelpText(messages.getString("Undock"));      
   }
   
   /**
    * Fills the shared static icons; the constructor calls it only when _navImage is still null.
    */
   private synchronized void loadImages(){
     _navImage         = ImageLoader.loadImage(this, "images/navigator.gif");
	 _searchImage      = ImageLoader.loadImage(this, "images/search.gif");
	 _larrowImage      = ImageLoader.loadImage(this, "images/leftarrow.gif");
	 _rarrowImage      = ImageLoader.loadImage(this, "images/rightarrow.gif");
	 _printImage       = ImageLoader.loadImage(this, "images/print.gif");
	 _dockImage        = ImageLoader.loadImage(this, "images/dock.gif");
     _undockImage      = ImageLoader.loadImage(this, "images/undock.gif");
   }
   
   public Dimension getMinimumSize()
   {
      // A fixed floor of 225 by 100 pixels, whatever the panel contains.
      return new Dimension(225, 100);
   }
   
   public void displayUrl(HelpBook book, URL url)
   {
	  // Goes through the stack rather than the browser, so the page joins the back and forward
	  // history.
	  _stack.setURL(book, url);
   }
   
   public void setNavigatorEnabled(boolean state)
   {
      _navigatorButton.setEnabled(state);
   }
   
   public void setSearchEnabled(boolean state)
   {
      _searchButton.setEnabled(state);
   }
   
   /**
    * Despite its name, this selects a radio rather than enabling one: true selects undock and
    * false selects dock.
    */
   public void setDockEnabled(boolean state)
   {
      if(state)
         _undockButton.setState(true);
      else
         _dockButton.setState(true);    
   }
   
   public void setBackEnabled(boolean state)
   {
      _backButton.setEnabled(state);
   }
   
   public void setForwardEnabled(boolean state)
   {
      _forwardButton.setEnabled(state);
   }
   
   /**
    * Docking removes the navigator and search buttons and drops the window reference; undocking
    * adds both back relative to _separator, selects the undock radio and stores win as the new
    * owner.
    */
   public void setDocked(boolean docked, TopicWindow win)
   {
      _isDocked = docked;
      
      if(_isDocked){
         setNavigatorEnabled(false);
         setDockEnabled(false);
         _window = null;
         _toolbar.removeItem(_navigatorButton);
         _toolbar.removeItem(_searchButton);
      }
      else{
         _toolbar.addItem(_navigatorButton, _separator);
         _toolbar.addItem(_searchButton, _separator);
         setDockEnabled(true);
         _window = win;
      }
   }
   
   public void setSyncGoMenu(SyncGoMenu menu)
   {
      _syncGoMenu = menu;
      // Brings the new menu's back and forward items in line with the current history straight
      // away.
      syncBackForward();
   }
   
   public void setNavigatorWindow(NavigatorWindow navigator)
   {
      _navigator = navigator;
   }
   
   public void printTopic()
   {
      _htmlBrowser.print();
   }
   
   /**
    * Moves the stack first and then reads it again, so the toolbar and menu reflect the new
    * position.
    */
   public void goBack()
   {
      _stack.goBack();
      syncBackForward();
   }
   
   public void goForward()
   {
      _stack.goForward();
      syncBackForward();
   }
   
   public URL getURL()
   {
      return _stack.getURL();
   }
   
   public HelpBook getBook()
   {
      return _stack.getBook();
   }
   
   public void toolBarItemActionPerformed(ToolBarEvent ev)
   {
      // Items are told apart by identity, by comparing the event's item with each stored control.
      ToolBarButton button = (ToolBarButton)ev.getItem();
      
      if(button == _navigatorButton)
         _window.navigator();
      else if(button == _searchButton)
         _window.search();
      else if(button == _backButton)
         goBack();
      else if(button == _forwardButton)
         goForward();
      else if(button == _printButton)
         printTopic();
      else if(button == _dockButton)
         _window.dockTopicWindow();
      else if(button == _undockButton)
      { 
         // Undocking is handed to the navigator and does nothing when no navigator has been set.
         if(_navigator != null)
            _navigator.undockTopicPanel(true, true);
      }
   }
   
   /**
    * Reads canGoBack and canGoForward once and applies the same pair to the toolbar and, when one
    * is present, the SyncGoMenu, so both stay in step.
    */
   public void syncBackForward()
   {
      boolean canGoBack = _stack.canGoBack();
      boolean canGoForward = _stack.canGoForward();
      setBackEnabled(canGoBack);
	  setForwardEnabled(canGoForward);
	  
	  if (_syncGoMenu != null) {
		  _syncGoMenu.setBackEnabled(canGoBack);
		  _syncGoMenu.setForwardEnabled(canGoForward);
	  }
	  
   }
   
   public void documentStackChanged(DocumentStackEvent e)
   {
      syncBackForward();
      // Refreshes the navigator directly when one has been set, and otherwise asks the owning
      // window to do it.
      if(_navigator != null)
         _navigator.refresh();
      else
         _window.refreshNavigator();
   }

   /**
    * The charset calls pass straight through to the browser.
    */
   public void setCharset(String s)
   {
      _htmlBrowser.setCharset(s);
   }
   
   public String getCharset()
   {
      return _htmlBrowser.getCharset();
   }

}
