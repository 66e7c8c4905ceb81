/*
 * Drives the Help facade end to end against the book in books/one, opening real AWT topic windows
 * and checking what they display. Before each test, setUp builds a fresh Help holding that one
 * book. Most tests then open windows through showTopic, showHelp, showContents or help-on-help,
 * look up the frames AWT reports, and fire synthetic mouse, window and action events on the event
 * thread to press toolbar buttons, follow links and close windows. The private helpers find
 * components by type, locate toolbar items by help text and turn text offsets into click points.
 * tearDown disposes every frame so no window outlives its test.
 */
package oracle.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JEditorPane;

import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.dTree.DTreeSelectionListener;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.toolBar.ToolBarBaseItem;
import oracle.ewt.toolBar.ToolBarItem;
import oracle.help.topicWindow.TopicWindow;
import oracle.help.topicWindow.TopicWindowPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HelpTopicTest
{
  @Before
  public void setUp()
  {
    _help = new Help();
    _book = (HelpBook)Help.createBook(Help.class, "books/one", "one", "Book One");
    _help.addBook(_book);
  }

  @After
  public void tearDown()
  {
    // The context is only disposed when one was made; the last test never opens help, so _context
    // can still be null there.
    if (_help._context != null)
      _help.dispose();
    // Disposes every frame, including windows made outside Help such as the quick tour, so the
    // next test's frame counts start from zero.
    for (Frame f : Frame.getFrames())
      f.dispose();
  }

  @Test
  public void showTopicOpensTopicWindowWithPageUnderToolbar() throws Exception
  {
    _help.showTopic(_book, "First Steps");
    URL steps = _page("steps.htm");
    // The first call opens a single window, so that window is both the active and the current one.
    assertEquals(steps, _help._context.getActiveWindowUrl());
    assertEquals(steps, _help._context.getCurrentWindowUrl());
    assertSame(_book, _help._context.getCurrentWindowBook());
    TopicWindow win = _only();
    assertTrue(win.isShowing());
    JEditorPane pane = _find(win, JEditorPane.class);
    assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength())
               .contains("First steps with the widget."));
    Component bar = _find(win, ToolBar.class);
    // Checks the layout: the bottom edge of the toolbar, in screen coordinates, must not be lower
    // than the top edge of the page.
    assertTrue(bar.getLocationOnScreen().y + bar.getHeight() <= pane.getLocationOnScreen().y);

    _help.showHelp(_book, "Installing");
    // showHelp without the new-window flag reuses the open window and only changes its page.
    assertSame(win, _only());
    assertEquals(_page("install.htm"), win.getURL());

    // Passing true asks for a second window, so the frame count becomes two. Removing the first
    // window from the list leaves only the new one.
    _help.showTopic(_book, "Overview", true);
    List<TopicWindow> all = _topicWindows();
    assertEquals(2, all.size());
    all.remove(win);
    assertEquals(_page("overview.htm"), all.get(0).getURL());

    // a new browser class closes the windows built with the old one
    _help._context.setHTMLBrowser(Class.forName("oracle.help.htmlBrowser.HotJavaBrowser"));
    _help.showTopic(_book, "Installing");
    TopicWindow fresh = _only();
    // The replacement must be neither of the two earlier windows, which proves they were closed
    // rather than reused.
    assertFalse(fresh == win || fresh == all.get(0));
    assertEquals(_page("install.htm"), fresh.getURL());
  }

  /** A topic shown from the program's own thread changes the page and the tree on the event thread. */
  @Test
  public void showTopicFromOwnThreadChangesComponentsOnEventThread() throws Exception
  {
    // The navigator is opened first so that it has a tree whose selection can follow the next
    // topic.
    _help.showContents();
    _help.showTopic(_book, "First Steps");
    JEditorPane pane = _find(_only(), JEditorPane.class);
    DTree tree = _find(_help._context.getNavigatorWindow(false), DTree.class);
    // Both listeners append to the same list. Each entry records whether that change ran on the
    // dispatch thread.
    List<Boolean> onEventThread = new ArrayList<>();
    pane.addPropertyChangeListener("document", e -> onEventThread.add(EventQueue.isDispatchThread()));
    tree.addSelectionListener(new DTreeSelectionListener()
    {
      public void dTreeSelectionChanging(DTreeSelectionEvent e) { }
      public void dTreeSelectionChanged(DTreeSelectionEvent e)
      {
        onEventThread.add(EventQueue.isDispatchThread());
      }
    });
    _help.showTopic(_book, "Installing");
    // Runs an empty task and waits for it, so every update queued by showTopic has run before the
    // list is read.
    EventQueue.invokeAndWait(() -> { });
    // At least one document change and one tree selection change are expected, and none of them
    // may have come from the test thread.
    assertTrue(onEventThread.size() >= 2);
    assertFalse(onEventThread.contains(false));
    assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains("Install"));
  }

  @Test
  public void linksBackForwardToolTipsAndClose() throws Exception
  {
    _help.showTopic(_book, "First Steps");
    TopicWindow win = _only();
    TopicWindowPanel panel = win.getPanel();
    // On a fresh window Back is disabled, because the history holds a single page.
    assertFalse(_button(panel, "Back").isEnabled());

    _clickLink(win, "Installing");
    assertEquals(_page("install.htm"), win.getURL());
    assertSame(_book, win.getBook());
    assertTrue(_button(panel, "Back").isEnabled());
    assertFalse(_button(panel, "Forward").isEnabled());

    // Back steps to the first page and enables Forward. Forward then returns to the linked page.
    _click(panel, "Back");
    assertEquals(_page("steps.htm"), win.getURL());
    assertFalse(_button(panel, "Back").isEnabled());
    assertTrue(_button(panel, "Forward").isEnabled());
    _click(panel, "Forward");
    assertEquals(_page("install.htm"), win.getURL());

    // resting the pointer on a button shows its help text in a window below it
    ToolBar bar = _find(win, ToolBar.class);
    // Both events go to the toolbar itself at the button's centre, as the mouse would deliver
    // them. The tip appears some time later, so _waitFor polls for it.
    Point p = _center(bar, _button(panel, "Print Topic"));
    EventQueue.invokeAndWait(() ->
    {
      _mouse(bar, MouseEvent.MOUSE_ENTERED, p, 0);
      _mouse(bar, MouseEvent.MOUSE_MOVED, p, 0);
    });
    _waitFor(() -> _tip(win) != null);
    Label tip = _tip(win);
    assertEquals("Print Topic", tip.getText());
    // The tip's top edge must sit at or below the pointer's height, that is the toolbar's top plus
    // p.y.
    assertTrue(tip.getLocationOnScreen().y >= bar.getLocationOnScreen().y + p.y);

    _click(panel, "Navigator");
    assertTrue(_help._context.isNavigatorVisible());

    // Closing through a WINDOW_CLOSING event must dispose the window and also remove it from the
    // context's window list.
    EventQueue.invokeAndWait(() -> win.dispatchEvent(
        new WindowEvent(win, WindowEvent.WINDOW_CLOSING)));
    assertFalse(win.isDisplayable());
    assertTrue(_help._context.isWindowsListEmpty());
  }

  @Test
  public void setVisibleHidesAndRestoresAndDisposeCloses() throws Exception
  {
    _help.showTopic(_book, "Overview");
    TopicWindow win = _only();
    // setVisible(false) only hides the window. It stays displayable, so setVisible(true) can show
    // it again before dispose releases it.
    _help.setVisible(false);
    assertFalse(win.isVisible());
    _help.setVisible(true);
    assertTrue(win.isShowing());
    _help.dispose();
    assertFalse(win.isDisplayable());
  }

  @Test
  public void helpOnHelpOpensQuickTourWithWorkingMenus() throws Exception
  {
    _help._context.showHelpOnHelp();
    QuickTourWindow qtw = null;
    // Looks among all frames for a showing quick tour window. If more than one were showing, the
    // last one found would be kept.
    for (Frame f : Frame.getFrames())
      if (f instanceof QuickTourWindow && f.isShowing())
        qtw = (QuickTourWindow)f;
    assertEquals("Help on Help", qtw.getTitle());
    URL front = qtw._stack.getURL();
    assertTrue(front.toString().endsWith("oracle/help/context/helpdoc/helphelp.htm"));
    assertFalse(qtw._backMenuItem.isEnabled());

    _clickLink(qtw, "Index");
    // Following the Index link lands on the #index anchor of the same front page and enables Back.
    assertEquals(new URL(front, "#index"), qtw._stack.getURL());
    assertTrue(qtw._backMenuItem.isEnabled());
    _menu(qtw._backMenuItem);
    assertEquals(front, qtw._stack.getURL());
    assertTrue(qtw._forwardMenuItem.isEnabled());
    _menu(qtw._forwardMenuItem);
    assertEquals(new URL(front, "#index"), qtw._stack.getURL());
    _menu(qtw._closeMenuItem);
    assertFalse(qtw.isVisible());
  }

  @Test
  public void quickTourMenusHoldTheirLabelKeysAtTheIndexesRead()
  {
    QuickTourWindow qtw = new QuickTourWindow();
    // Reads the menu items straight from a window that was never shown. The print item must carry
    // the command PrintTopic, the label Print Topic and the shortcut key P, and the third menu
    // must be labelled Tools.
    assertEquals("PrintTopic", qtw._printMenuItem.getActionCommand());
    assertEquals("Print Topic", qtw._printMenuItem.getLabel());
    assertEquals('P', qtw._printMenuItem.getShortcut().getKey());
    assertEquals("Close", qtw._closeMenuItem.getActionCommand());
    assertEquals("Back", qtw._backMenuItem.getActionCommand());
    assertEquals("Forward", qtw._forwardMenuItem.getActionCommand());
    assertEquals("Search", qtw._searchMenuItem.getActionCommand());
    assertEquals("Tools", qtw.getMenuBar().getMenu(2).getLabel());
  }

  private URL _page(String name) throws Exception
  {
    // Joins the strings by plain concatenation, so the result relies on how the book's base URL
    // ends.
    return new URL(_book.getBaseURL() + name);
  }

  private List<TopicWindow> _topicWindows()
  {
    List<TopicWindow> list = new ArrayList<>();
    // Counts displayable frames, not only showing ones. A hidden window that was not disposed is
    // still counted.
    for (Frame f : Frame.getFrames())
      if (f instanceof TopicWindow && f.isDisplayable())
        list.add((TopicWindow)f);
    return list;
  }

  private TopicWindow _only()
  {
    List<TopicWindow> list = _topicWindows();
    // Fails the test unless exactly one topic window exists.
    assertEquals(1, list.size());
    return list.get(0);
  }

  /**
   * Depth-first search that tests c itself before its children, in component order. It returns the
   * first match, or null when nothing matches.
   */
  private static <T> T _find(Component c, Class<T> type)
  {
    if (type.isInstance(c))
      return type.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
      {
        T found = _find(child, type);
        if (found != null)
          return found;
      }
    return null;
  }

  private void _clickLink(Window w, String text) throws Exception
  {
    JEditorPane pane = _find(w, JEditorPane.class);
    // Works with the offset of the first occurrence of the text in the page's plain text.
    int at = pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf(text);
    EventQueue.invokeAndWait(() ->
    {
      try
      {
        // Uses offset at + 1 so the point falls inside the link text. The click goes to the
        // vertical middle of that character's box, with button 1 held. modelToView2D runs on the
        // event thread, and the Runnable cannot throw checked exceptions, so they are wrapped.
        Rectangle r = pane.modelToView2D(at + 1).getBounds();
        _mouse(pane, MouseEvent.MOUSE_CLICKED, new Point(r.x, r.y + r.height / 2),
               InputEvent.BUTTON1_DOWN_MASK);
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
  }

  private static void _waitFor(BooleanSupplier condition) throws Exception
  {
    // Polls up to 50 times, 100 ms apart, for about five seconds in all, then asserts once more so
    // that a timeout fails the test.
    for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
      Thread.sleep(100);
    assertTrue(condition.getAsBoolean());
  }

  private static Label _tip(Window owner)
  {
    // A tip counts as found when any window owned by the frame is showing. The first showing one
    // supplies the Label.
    for (Window w : owner.getOwnedWindows())
      if (w.isShowing())
        return _find(w, Label.class);
    return null;
  }

  /**
   * Matches toolbar items by their help text and casts them so that isEnabled can be read. Returns
   * null if no item matches.
   */
  private ToolBarBaseItem _button(TopicWindowPanel panel, String helpText)
  {
    for (ToolBarItem item : _find(panel, ToolBar.class).getItems())
      if (helpText.equals(item.getHelpText()))
        return (ToolBarBaseItem)item;
    return null;
  }

  private Point _center(ToolBar bar, ToolBarItem item)
  {
    Point loc = item.getLocation();
    // The item's location is in the toolbar's canvas coordinates. Its centre is converted to the
    // toolbar's outer coordinates, where mouse events arrive.
    return bar.convertCanvasToOuter(loc.x + item.getSize().width / 2,
                                    loc.y + item.getSize().height / 2);
  }

  private void _click(TopicWindowPanel panel, String helpText) throws Exception
  {
    ToolBar bar = _find(panel, ToolBar.class);
    Point p = _center(bar, _button(panel, helpText));
    EventQueue.invokeAndWait(() ->
    {
      // Press and release go in one event-thread task. The press carries the button 1 mask and the
      // release carries none, as in a real click.
      _mouse(bar, MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK);
      _mouse(bar, MouseEvent.MOUSE_RELEASED, p, 0);
    });
  }

  private static void _mouse(Component c, int id, Point p, int mods)
  {
    // Sends a single-click, button 1 event that is not a popup trigger, stamped with the current
    // time.
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, p.x, p.y, 1, false,
                                   MouseEvent.BUTTON1));
  }

  private static void _menu(java.awt.MenuItem item) throws Exception
  {
    // Fires the item's action on the event thread, using the item's own action command, and waits
    // for the handlers to finish.
    EventQueue.invokeAndWait(() -> item.dispatchEvent(
        new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand())));
  }

  private Help _help;
  private HelpBook _book;
}
