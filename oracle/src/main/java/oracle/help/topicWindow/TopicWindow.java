/*
 * A frame that holds one TopicWindowPanel and passes page display, charset and URL or book queries
 * on to it. Requests for the navigator, search, docking and navigator refresh go through the
 * WindowManager's context. Both constructors run _init, which turns on the panel's navigator and
 * search commands and sizes the window.
 */
package oracle.help.topicWindow;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.net.URL;

import oracle.help.HelpBook;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.util.WindowManager;

/**
 * A frame showing help topics in one TopicWindowPanel. Closing it removes it from its
 * WindowManager; activating it makes it the current window.
 */
public class TopicWindow extends Frame
{
  /**
   * Creates a window with a new panel around the browser.
   */
  public TopicWindow(WindowManager manager, HTMLBrowser browser)
  {
    _init(manager, new TopicWindowPanel(this, browser));
  }

  /**
   * Creates a window for a panel undocked from the navigator.
   */
  public TopicWindow(WindowManager manager, TopicWindowPanel panel)
  {
    // The undocked panel learns it is no longer docked and that this frame now holds it, before
    // _init adds it.
    panel.setDocked(false, this);
    _init(manager, panel);
    _setTitle(panel.getBook());
  }

  public static Dimension getInitialSize()
  {
    return new Dimension(600, 500);
  }

  public void displayUrl(HelpBook book, URL url)
  {
    // The title changes before the page loads; a null book leaves the previous title in place.
    _setTitle(book);
    _panel.displayUrl(book, url);
  }

  public URL getURL()
  {
    return _panel.getURL();
  }

  public HelpBook getBook()
  {
    return _panel.getBook();
  }

  public TopicWindowPanel getPanel()
  {
    return _panel;
  }

  public void setCharset(String charset)
  {
    _panel.setCharset(charset);
  }

  void navigator()
  {
    _manager.getContext().showNavigatorWindow();
  }

  void search()
  {
    _manager.getContext().showSearchDialog();
  }

  void dockTopicWindow()
  {
    _manager.getContext().dockTopicWindowPanel(this);
  }

  void refreshNavigator()
  {
    _manager.getContext().refreshNavigator();
  }

  protected void processWindowEvent(WindowEvent e)
  {
    // Super runs first, so registered window listeners see the event before the manager reacts.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      _manager.removeWindow(this);
    else if (e.getID() == WindowEvent.WINDOW_ACTIVATED)
      _manager.getContext().setCurrentWindow(this);
  }

  private void _init(WindowManager manager, TopicWindowPanel panel)
  {
    _manager = manager;
    _panel = panel;
    panel.setNavigatorEnabled(true);
    panel.setSearchEnabled(true);
    add(panel, BorderLayout.CENTER);
    setSize(getInitialSize());
    // Without this mask processWindowEvent gets no window events unless a WindowListener is
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  private void _setTitle(HelpBook book)
  {
    if (book != null)
      setTitle(book.getTitle());
  }

  private WindowManager _manager;
  private TopicWindowPanel _panel;
}
