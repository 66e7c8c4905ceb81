/*
 * Shared setup for the navigator tests: a GlobalContext that uses the HotJavaBrowser class and
 * holds books one and two at positions 0 and 1, both visible. Subclasses reach them through the
 * package-private fields. The static helpers find tree nodes and page URLs, list visible topic
 * windows, search component trees and run code on the event thread. tearDown disposes the context
 * and every window, dialogs included.
 */
package oracle.help.navigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.help.Help;
import oracle.help.HelpBook;
import oracle.help.context.GlobalContext;
import oracle.help.topicWindow.TopicWindow;
import oracle.help.util.TreeNode;
import oracle.help.util.TreeRoot;

import org.junit.After;
import org.junit.Before;

/**
 * A help context over the two test books, both visible, and helpers for the navigator tests.
 */
public abstract class HelpFixture
{
  @Before
  public void setUp() throws Exception
  {
    _ctx = new GlobalContext();
    _ctx.setHTMLBrowser(Class.forName("oracle.help.htmlBrowser.HotJavaBrowser"));
    _one = (HelpBook)Help.createBook(Help.class, "books/one", "one", "Book One");
    _two = (HelpBook)Help.createBook(Help.class, "books/two", "two", "Book Two");
    _ctx.addBook(_one, 0, true);
    _ctx.addBook(_two, 1, true);
  }

  @After
  public void tearDown()
  {
    _ctx.dispose();
    for (Window w : Window.getWindows())
      w.dispose();
  }

  static TreeNode _node(HelpBook book, String path)
  {
    // Looks a node up by its page path in the book's contents tree, which is cast to TreeRoot.
    return ((TreeRoot)book.getHhcTree()).get(path);
  }

  static URL _page(HelpBook book, String path) throws Exception
  {
    return new URL(book.getBaseURL() + path);
  }

  static List<TopicWindow> _topicWindows()
  {
    List<TopicWindow> list = new ArrayList<TopicWindow>();
    for (Frame f : Frame.getFrames())
      if (f instanceof TopicWindow && f.isVisible())
        list.add((TopicWindow)f);
    return list;
  }

  /**
   * Searches only the children of c, never c itself, depth first. It returns the first match or
   * null.
   */
  static <T> T _find(Container c, Class<T> type)
  {
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
        return type.cast(child);
      if (child instanceof Container && _find((Container)child, type) != null)
        return _find((Container)child, type);
    }
    return null;
  }

  static void _edt(Runnable r) throws Exception
  {
    // invokeAndWait waits for r to finish, and an assertion error inside r comes back as an
    // InvocationTargetException, so it still fails the test. It must not be called from the event
    // thread.
    EventQueue.invokeAndWait(r);
  }

  GlobalContext _ctx;
  HelpBook _one;
  HelpBook _two;
}
