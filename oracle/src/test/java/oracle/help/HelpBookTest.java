/*
 * Checks Help and its books against test book folders under books/one and books/two, relative to
 * the Help class. It covers creating books from class resources or from paths, the library's order
 * and visibility and the events it sends to listeners, showing a topic through an AppletContext,
 * and the parsed contents and index trees. The applet context is a dynamic proxy that records each
 * showDocument call as "url target" in _shown and returns null for every method.
 */
package oracle.help;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.help.util.TreeNode;
import oracle.help.util.TreeRoot;
import org.junit.Test;

public class HelpBookTest
{
  private final List<Object> _shown = new ArrayList<Object>();

  private Help _appletHelp()
  {
    AppletContext context = (AppletContext)Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[] { AppletContext.class },
      (proxy, method, args) ->
      {
        if (method.getName().equals("showDocument"))
          _shown.add(args[0] + " " + args[1]);
        return null;
      });
    return new Help(context);
  }

  private static Book _one()
  {
    // Builds book "one", titled "Book One", from the resources in books/one relative to
    // Help.class.
    return Help.createBook(Help.class, "books/one", "one", "Book One");
  }

  @Test
  public void createBookFromClassResourcesAndFromPath() throws Exception
  {
    Book one = _one();
    String base = one.getBaseURL();
    // The message argument shows the actual base URL if this check fails.
    assertTrue(base, base.startsWith("file:") && base.endsWith("/books/one/"));
    assertEquals("one", one.getBaseName());
    assertEquals("Book One", one.getTitle());
    // A base name with no files in the folder gives null instead of a book.
    assertNull(Help.createBook(Help.class, "books/one", "none", "None"));

    // A relative path to the same folder gives the same shared book.
    Path dir = Paths.get(new URL(base).toURI());
    // Made relative to the working directory so that the path-based createBook finds the same
    // folder.
    String relative = Paths.get("").toAbsolutePath().relativize(dir).toString();
    assertSame(one, Help.createBook(relative, "one", "Book One"));

    // A folder with only a .oht file: it is read as the contents.
    Path temp = Files.createTempDirectory("book");
    // Copies book one's .hhc contents into x.oht and adds no other files, so the new book has
    // contents but no index.
    Files.write(temp.resolve("x.oht"), Files.readAllBytes(dir.resolve("one.hhc")));
    HelpBook book = (HelpBook)Help.createBook(temp.toString(), "x", "X");
    assertEquals(temp.toFile().toURI().toString(), book.getBaseURL());
    // Three top-level entries, the same as book one's contents.
    assertEquals(3, ((TreeRoot)book.getHhcTree()).numChildren());
    assertFalse(book.containsIndex());
    // The file is deleted first, because a folder that still holds a file cannot be deleted.
    new File(temp.toFile(), "x.oht").delete();
    temp.toFile().delete();
  }

  @Test
  public void libraryKeepsOrderAndVisibilityAndTellsListeners()
  {
    Help help = _appletHelp();
    List<String> events = new ArrayList<String>();
    help._context.getLibrary().addLibraryListener(
      e -> events.add(e.getID() + " " + e.getBook().getTitle()));
    Book one = _one();
    Book two = Help.createBook(Help.class, "books/two", "two", "Book Two");
    // A folder that does not exist still gives a book, unlike the missing base name earlier.
    Book empty = Help.createBook("no/such/folder", "none", "Empty");

    help.addBook(one);
    help.addBook(two, 0, false);
    assertEquals(List.of(two, one), Collections.list(help.getBooks()));
    help.setBookVisible(two, true);
    help.setAllBooksVisible(false);
    assertEquals(0, help._context.getLibrary().getVisibleBooks().length);
    try
    {
      // There are only two books, so index 2 is out of range.
      help.replaceBook(2, empty);
      fail();
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
    }
    // Index 1 holds book one, because two was inserted at index 0.
    help.replaceBook(1, empty);
    help.removeBook(two);
    assertEquals(1, help.getBookCount());
    assertSame(empty, help.getBookAt(0));
    help.setBookVisible(empty, true);
    help.removeAllBooks();
    assertEquals(0, help.getBookCount());
    // Traced against the calls, the events match visibility changes: 2001 when one, two and empty
    // become visible, and 2002 when setAllBooksVisible hides two and then one, or when
    // removeAllBooks removes the visible empty. Adding two hidden, replacing the hidden one and
    // removing the hidden two add nothing.
    assertEquals(List.of("2001 Book One", "2001 Book Two", "2002 Book Two",
                         "2002 Book One", "2001 Empty", "2002 Empty"), events);
  }

  @Test
  public void showTopicHandsOnThePageOrThrows()
  {
    Help help = _appletHelp();
    Book one = _one();
    help.addBook(one);
    help.showTopic(one, "First Steps");
    // The title "First Steps" resolves to steps.htm under the book's base URL and is shown with
    // the target "Help".
    assertEquals(List.of(one.getBaseURL() + "steps.htm Help"), _shown);
    try
    {
      // "Getting Started" is a contents branch with a null path, so it is not found as a topic.
      help.showTopic(one, "Getting Started");
      fail();
    }
    catch (TopicNotFoundException e)
    {
      assertEquals("\"Getting Started\" help topic not found in the book \"Book One\"",
                   e.getMessage());
    }
  }

  @Test
  public void contentsNestAndIndexIsSorted()
  {
    HelpBook one = (HelpBook)_one();
    TreeRoot contents = (TreeRoot)one.getHhcTree();
    assertEquals("[Getting Started, Overview, Reference]", _labels(contents));
    TreeNode started = contents.getChild(0);
    assertTrue(started.isBranch());
    // A branch without a page has a null path, and top-level nodes have a null parent rather than
    // the root.
    assertNull(started.getPath());
    assertNull(started.getParent());
    assertEquals("[Installing, First Steps]", _labels(started));
    // get finds a node by its page path.
    TreeNode steps = contents.get("steps.htm");
    assertSame(started.getChild(1), steps);
    assertSame(started, steps.getParent());
    assertFalse(steps.isBranch());
    assertTrue(one.containsSearch());

    // IndexDataSource merges the books' index roots, each sorted ignoring case.
    assertTrue(one.containsIndex());
    // Sorted ignoring case, so "banana" falls between "Apple" and "Cherry".
    assertEquals("[Apple, banana, Cherry, installing, widgets]",
                 _labels((TreeRoot)one.getHhkTree()));
    HelpBook two = (HelpBook)Help.createBook(Help.class, "books/two", "two", "Book Two");
    // Each book's index comes from that book's own files.
    assertEquals("[Avocado, blueberry]", _labels((TreeRoot)two.getHhkTree()));
  }

  private static String _labels(TreeNode node)
  {
    List<String> labels = new ArrayList<String>();
    // The labels of the direct children, in order, joined by List.toString as, for example, "[a,
    // b]".
    for (int i = 0; i < node.numChildren(); i++)
      labels.add(node.getChild(i).getLabel());
    return labels.toString();
  }
}
