/*
 * Tests the navigator window's contents tree, index list, tree menu and docking against the two
 * fixture books. Most steps run on the event thread through _edt: they fire synthetic mouse, text
 * and action events at the tree and index components, or call the navigator's actionPerformed with
 * menu commands. The tests then check the context's current URL, the topic windows that are open
 * and the navigator's width and docked page. Widths are recorded before docking so that undocking
 * can be checked to restore them.
 */
package oracle.help.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.help.topicWindow.TopicWindow;

import org.junit.Test;

public class NavigatorWindowTest extends HelpFixture
{
  @Test
  public void contentsListsBooksAndActivatingTopicShowsIt() throws Exception
  {
    _ctx.showContents();
    NavigatorTree tree = _tree();
    _edt(() -> {
      // The root lists the visible books in the order they were added. Expanding book one shows
      // its three topics. The second topic is Overview, so double-clicking it opens overview.htm.
      assertEquals("[Book One, Book Two]", _labels(tree.getRoot()));
      DTreeItem book = tree.getRoot().getItem(0);
      book.setExpanded(true);
      assertEquals("[Getting Started, Overview, Reference]", _labels(book));
      _doubleClick(tree, book.getItem(1));
    });
    assertEquals(_page(_one, "overview.htm"), _ctx.getCurrentWindowUrl());
    assertEquals(1, _topicWindows().size());

    _edt(() -> {
      tree.getSelection().selectItem(tree.getRoot().getItem(0).getItem(2));
      // The Display_New command opens the selected Reference topic in a new window, alongside the
      // Overview one.
      _nav().actionPerformed(new ActionEvent(tree, 0, "Display_New"));
    });
    List<TopicWindow> windows = _topicWindows();
    assertEquals(2, windows.size());
    assertTrue(windows.get(0).getURL().toString().endsWith("reference.htm") ||
               windows.get(1).getURL().toString().endsWith("reference.htm"));
  }

  @Test
  public void indexMergesBooksTypingSelectsAndEnterShows() throws Exception
  {
    _ctx.setBookVisible(_two, false);
    _ctx.showIndex();
    TextField field = _find(_nav(), TextField.class);
    LWDataSourceList list = _find(_nav(), LWDataSourceList.class);
    _edt(() -> {
      // Book two is hidden here, so typing bl matches nothing and the list keeps no selection
      // (-1).
      field.setText("bl");
      field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
    });
    assertEquals(-1, list.getSelectedIndex());
    _edt(() -> _ctx.setBookVisible(_two, true));
    String[] typed = { "a", "av", "b", "BL", "c", "w" };
    // Each typed prefix is paired with the row the list should select once both books are merged.
    // BL in capitals reaches row 3.
    int[] expected = { 0, 1, 2, 3, 4, 6 };
    for (int i = 0; i < typed.length; i++)
    {
      String text = typed[i];
      _edt(() -> {
        field.setText(text);
        field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
      });
      // An empty task flushes any selection work queued by the text event before the row is read.
      _edt(() -> {});
      assertEquals(text, expected[i], list.getSelectedIndex());
    }
    _edt(() -> field.setText("bl"));
    _edt(() -> {
      field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
      // Sets the text and fires the text event in the same task, then Enter, which shows the
      // selected entry: alpha.htm in book two.
      field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "bl"));
    });
    assertEquals(_page(_two, "alpha.htm"), _ctx.getCurrentWindowUrl());

    _edt(() -> {
      int y = 0;
      // Steps down one pixel at a time until the row at y shows entry 1, then presses there with a
      // click count of 2 at x = 5. That opens beta.htm.
      while (list.getItemAt(y) != 1)
        y++;
      list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 2, false));
    });
    assertEquals(_page(_two, "beta.htm"), _ctx.getCurrentWindowUrl());

    // hiding a book takes its two entries off the end; a row before them stays selected
    _edt(() -> list.select(4));
    _edt(() -> _ctx.setBookVisible(_two, false));
    // Row 4 lies before book two's entries, so it stays selected after the entries are removed.
    assertEquals(4, list.getSelectedIndex());
  }

  @Test
  public void showingTopicSelectsItsEntry() throws Exception
  {
    _ctx.showContents();
    NavigatorTree tree = _tree();
    _ctx.showTopic(_one, "First Steps");
    // tree.getActiveNode must be the node for the page just shown, including when the topic comes
    // from the other book.
    _edt(() -> assertSame(_node(_one, "steps.htm"), tree.getActiveNode()));
    _ctx.showTopic(_two, "Beta");
    _edt(() -> assertSame(_node(_two, "beta.htm"), tree.getActiveNode()));
  }

  @Test
  public void dockedPanelShowsTopicsUntilUndocked() throws Exception
  {
    _ctx.showContents();
    _ctx.showTopic(_one, "Overview");
    TopicWindow win = _topicWindows().get(0);
    int width = _nav().getWidth();
    // Docking moves the window's panel into the navigator. The topic window is no longer visible,
    // and later topics appear in the docked panel instead of in a window.
    _edt(() -> _ctx.dockTopicWindowPanel(win));
    assertTrue(_ctx.isNavigatorDocked());
    assertSame(_nav(), win.getPanel().getParent());
    assertEquals(_page(_one, "overview.htm"), _nav().getDockedUrl());
    assertSame(_one, _nav().getDockedBook());
    assertTrue(_topicWindows().isEmpty());

    _ctx.showTopic(_two, "Alpha");
    assertEquals(_page(_two, "alpha.htm"), _nav().getDockedUrl());
    assertTrue(_topicWindows().isEmpty());
    _edt(() -> assertSame(_node(_two, "alpha.htm"), _tree().getActiveNode()));

    // Undocking restores the width recorded before the dock and puts the docked page back into a
    // visible topic window.
    _edt(() -> _nav().undockTopicPanel(true, true));
    assertFalse(_ctx.isNavigatorDocked());
    assertNull(_nav().getDockedUrl());
    assertEquals(width, _nav().getWidth());
    assertEquals(_page(_two, "alpha.htm"), _topicWindows().get(0).getURL());
  }

  /** A second dock replaces the first panel and leaves the navigator as wide as the first did. */
  @Test
  public void secondDockKeepsNavigatorWidth() throws Exception
  {
    _ctx.showContents();
    int width = _nav().getWidth();
    // The true flag opens each URL in its own window, so two topic windows exist before either is
    // docked.
    _ctx.displayURL(_one, _page(_one, "overview.htm"), true);
    _ctx.displayURL(_two, _page(_two, "alpha.htm"), true);
    List<TopicWindow> windows = _topicWindows();
    _edt(() -> _ctx.dockTopicWindowPanel(windows.get(0)));
    int docked = _nav().getWidth();
    _edt(() -> _ctx.dockTopicWindowPanel(windows.get(1)));
    assertEquals(docked, _nav().getWidth());
    // The navigator must not be pushed off the left edge of the screen.
    assertTrue(_nav().getX() >= 0);
    // The panel that was replaced returns to its window, which becomes the only visible topic
    // window again.
    assertEquals(windows.get(0).getURL(), _topicWindows().get(0).getURL());
    _edt(() -> _nav().undockTopicPanel(true, true));
    assertEquals(width, _nav().getWidth());
  }

  @Test
  public void treeMenuFollowsSelectionAndView() throws Exception
  {
    _ctx.showContents();
    NavigatorTree tree = _tree();
    _edt(() -> {
      DTreeItem book = tree.getRoot().getItem(0);
      tree.getSelection().selectItem(book);
      // Expand is on for the collapsed book. After Expand it becomes Collapse. A topic enables
      // Display. ExpandAll drops out once everything is expanded. In the index view, every item is
      // off.
      assertEquals("Expand ExpandAll CollapseAll", _enabled());
      _nav().actionPerformed(new ActionEvent(tree, 0, "Expand"));
      assertEquals("Collapse ExpandAll CollapseAll", _enabled());
      tree.getSelection().selectItem(book.getItem(1));
      assertEquals("ExpandAll CollapseAll Display", _enabled());
      _nav().actionPerformed(new ActionEvent(tree, 0, "ExpandAll"));
      assertEquals("CollapseAll Display", _enabled());
      _nav().actionPerformed(new ActionEvent(tree, 0, "CollapseAll"));
      assertFalse(book.isExpanded());
      _nav().showIndex();
      assertEquals("", _enabled());
    });
  }

  @Test
  public void libraryChangesReachTheTree() throws Exception
  {
    _ctx.showContents();
    DTreeItem root = _tree().getRoot();
    _edt(() -> _ctx.setBookVisible(_one, false));
    _edt(() -> assertEquals("[Book Two]", _labels(root)));
    _edt(() -> _ctx.removeBook(_two));
    _edt(() -> assertEquals("[]", _labels(root)));
    _edt(() -> {
      // Adding book two at position 0 puts it in front of book one, which is shown again
      // afterwards.
      _ctx.addBook(_two, 0, true);
      _ctx.setBookVisible(_one, true);
    });
    _edt(() -> assertEquals("[Book Two, Book One]", _labels(root)));
  }

  private String _enabled()
  {
    StringBuilder s = new StringBuilder();
    // Reads the third menu of the navigator's menu bar. It collects the action commands of the
    // enabled items, joined by single spaces, and skips items labelled "-".
    Menu tree = _nav().getMenubar().getMenu(2);
    for (int i = 0; i < tree.getItemCount(); i++)
    {
      MenuItem item = tree.getItem(i);
      if (item.isEnabled() && !item.getLabel().equals("-"))
        s.append(s.length() == 0 ? "" : " ").append(item.getActionCommand());
    }
    return s.toString();
  }

  private static void _doubleClick(NavigatorTree tree, DTreeItem item)
  {
    tree.makeVisible(item);
    // Aims past the item's indent, 4 pixels in from its corner, and converts from canvas to outer
    // coordinates. The press carries a click count of 2.
    Point p = tree.convertCanvasToOuter(item.getX() + tree.getIndentWidth() + 4, item.getY() + 4);
    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, p.x, p.y, 2, false));
  }

  private static String _labels(DTreeItem parent)
  {
    List<String> labels = new ArrayList<String>();
    for (int i = 0; i < parent.getItemCount(); i++)
      labels.add(((NavigatorItem)parent.getItem(i)).getLabel());
    return labels.toString();
  }

  private NavigatorWindow _nav()
  {
    return _ctx.getNavigatorWindow(false);
  }

  private NavigatorTree _tree()
  {
    return _find(_nav(), NavigatorTree.class);
  }
}
