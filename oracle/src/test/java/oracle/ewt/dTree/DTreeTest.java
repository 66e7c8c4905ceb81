/*
 * Tests DTree expansion, selection, activation, keyboard navigation, scrolling, deferred children
 * and range sets. The fixture is a root holding A (a0, a1 (a1x, a1y), a2), B (b0) and C, all
 * collapsed. Listeners append event IDs to _ids and activated items to _activated in call order,
 * so assertions check both order and count. The helpers show a tree in a Frame with a vertical
 * Scrollbar and synthesize mouse and key presses on the event thread, validating afterwards so
 * layout changes land before the next assertion.
 */
package oracle.ewt.dTree;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.event.Cancelable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DTreeTest
{
  /**
   * JUnit builds a new instance for each test, so every test starts from fresh items and empty
   * lists.
   */
  private DTreeSimpleRoot _root = new DTreeSimpleRoot();
  private DTreeSimpleParent _a = new DTreeSimpleParent("A", null);
  private DTreeSimpleParent _a1 = new DTreeSimpleParent("a1", null);
  private DTreeSimpleParent _b = new DTreeSimpleParent("B", null);
  private DTreeSimpleChild _a0 = new DTreeSimpleChild("a0", null);
  private DTreeSimpleChild _a1x = new DTreeSimpleChild("a1x", null);
  private DTreeSimpleChild _a2 = new DTreeSimpleChild("a2", null);
  private DTreeSimpleChild _c = new DTreeSimpleChild("C", null);
  private DTree _tree;
  private Frame _frame;
  private Scrollbar _sb;
  private final List<Integer> _ids = new ArrayList<Integer>();
  private final List<DTreeItem> _activated = new ArrayList<DTreeItem>();

  /**
   * Listeners are attached before any test acts, so every event from then on is recorded.
   */
  @Before
  public void setUp()
  {
    _a1.addItem(_a1x);
    _a1.addItem(new DTreeSimpleChild("a1y", null));
    _a.addItems(new DTreeItem[] { _a0, _a1, _a2 }, 0);
    _b.addItem(new DTreeSimpleChild("b0", null));
    _root.addItems(new DTreeItem[] { _a, _b, _c }, 0);
    _tree = new DTree(_root);
    _tree.addExpansionListener(new Expansion());
    _tree.addSelectionListener(new DTreeSelectionListener()
    {
      public void dTreeSelectionChanging(DTreeSelectionEvent e) { _ids.add(e.getID()); }
      public void dTreeSelectionChanged(DTreeSelectionEvent e) { _ids.add(e.getID()); }
    });
    _tree.addActivateListener(new DTreeActivateListener()
    {
      public void dTreeItemActivate(DTreeItemEvent e) { _activated.add(e.getItem()); }
    });
  }

  @After
  public void tearDown() throws Exception
  {
    // Only tests that called show have a frame.
    if (_frame != null)
      run(() -> _frame.dispose());
  }

  /** Build, show, expand by mark and double-click, select, activate, scroll. */
  @Test
  public void testTreeInWindow() throws Exception
  {
    // 80 pixels is too short for all rows once A and a1 are expanded.
    show(_tree, 80);
    // Half the indent width lands on A's expand mark, so one press expands A.
    click(_a, _tree.getIndentWidth() / 2, 1, 0);
    assertTrue(_a.isExpanded());
    assertEquals(List.of(2000, 2001), _ids);
    assertEquals("A a0 a1 a2 B C", visible(_tree));

    // Three pixels before the row's right end falls on the label, so the press selects and focuses
    // a0.
    click(_a0, _a0.getWidth() - 3, 1, 0);
    assertTrue(_tree.getSelection().isSelected(_a0));
    assertSame(_a0, _tree.getFocusedItem());
    assertEquals(List.of(2000, 2001, 2005, 2006), _ids);

    // A double press on a parent expands it; on the leaf a1x it activates it.
    click(_a1, _a1.getWidth() - 3, 2, 0);
    assertTrue(_a1.isExpanded());
    click(_a1x, _a1x.getWidth() - 3, 2, 0);
    key(KeyEvent.VK_ENTER, 0);
    assertEquals(List.of(_a1x, _a0), _activated);

    // 8 rows do not fit: End scrolls the last one into view
    assertEquals(8, _sb.getMaximum());
    // The 8 rows are A a0 a1 a1x a1y a2 B C.
    assertTrue(_sb.getVisibleAmount() < 8);
    key(KeyEvent.VK_END, 0);
    assertSame(_c, _tree.getFocusedItem());
    assertTrue(_sb.getValue() > 0);
    // C's bottom edge lying within the tree height proves the whole row is in view.
    Point p = _tree.convertCanvasToOuter(0, _c.getY() + _c.getHeight());
    assertTrue(p.y <= _tree.getHeight());

    // A bar value of 1 scrolls by one row, so the top of the view is a0, the second row.
    run(() -> _sb.dispatchEvent(new AdjustmentEvent(_sb,
          AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 1)));
    assertEquals(_a0.getY(), _tree.convertOuterToCanvas(0, 0).y);
  }

  /** The bar counts only whole rows as visible, so at its end the last row is wholly shown. */
  @Test
  public void testBarEndShowsLastRow() throws Exception
  {
    _a.setExpanded(true);
    show(_tree, 80);
    // The first show only measures row height and insets; that frame is then replaced.
    int rh = _c.getHeight();
    Insets in = _frame.getInsets();
    run(() -> _frame.dispose());
    // The tree area is three and a half rows tall, and only whole rows count, so the visible
    // amount and block increment are 3.
    show(_tree, in.top + in.bottom + 3 * rh + rh / 2);   // three and a half rows
    assertEquals(3, _sb.getVisibleAmount());
    assertEquals(3, _sb.getBlockIncrement());
    // Tracks to the bar's last value, maximum minus visible amount.
    run(() -> _sb.dispatchEvent(new AdjustmentEvent(_sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
          AdjustmentEvent.TRACK, _sb.getMaximum() - _sb.getVisibleAmount())));
    Point p = _tree.convertCanvasToOuter(0, _c.getY() + _c.getHeight());
    assertTrue(p.y <= _tree.getHeight());
  }

  @Test
  public void testVisibleOrderAndIsItemBefore()
  {
    // No window needed: visibility depends only on expansion.
    _a.setExpanded(true);
    // A is expanded but a1 is not, so a1x stays hidden.
    assertFalse(DTree.isItemVisible(_a1x));
    _a1.setExpanded(true);
    assertEquals("A a0 a1 a1x a1y a2 B C", visible(_tree));
    List<DTreeItem> rows = new ArrayList<DTreeItem>();
    // Walking from the root lists rows in display order; the root itself is never returned.
    for (DTreeItem i = _tree.getNextVisibleItem(_root); i != null; i = _tree.getNextVisibleItem(i))
      rows.add(i);
    for (int i = 0; i < rows.size(); i++)
    {
      // The first row's previous item is null, not the root.
      assertSame(i == 0 ? null : rows.get(i - 1), _tree.getPreviousVisibleItem(rows.get(i)));
      for (int j = i + 1; j < rows.size(); j++)
      {
        assertTrue(DTree.isItemBefore(rows.get(i), rows.get(j)));
        assertFalse(DTree.isItemBefore(rows.get(j), rows.get(i)));
      }
    }
    assertSame(_a, DTree.getCommonAncestor(_a1x, _a2));
    // An item counts as before itself.
    assertTrue(DTree.isItemBefore(_b, _b));
  }

  @Test
  public void testKeyboardNavigation() throws Exception
  {
    // 300 pixels fits every row, so the page keys reach the first and last rows.
    show(_tree, 300);
    key(KeyEvent.VK_HOME, 0);
    assertSame(_a, selected());
    key(KeyEvent.VK_RIGHT, 0);            // expands A
    assertTrue(_a.isExpanded());
    key(KeyEvent.VK_RIGHT, 0);            // into A
    assertSame(_a0, selected());
    key(KeyEvent.VK_DOWN, 0);
    key(KeyEvent.VK_ADD, 0);
    assertTrue(_a1.isExpanded());
    key(KeyEvent.VK_LEFT, 0);             // collapses a1
    assertFalse(_a1.isExpanded());
    key(KeyEvent.VK_LEFT, 0);             // to the parent
    assertSame(_a, selected());
    key(KeyEvent.VK_SUBTRACT, 0);
    assertEquals("A B C", visible(_tree));
    // Up on the first row stays there.
    key(KeyEvent.VK_UP, 0);
    assertSame(_a, selected());
    key(KeyEvent.VK_PAGE_DOWN, 0);
    assertSame(_c, selected());
    key(KeyEvent.VK_PAGE_UP, 0);
    assertSame(_a, selected());
    key(KeyEvent.VK_END, 0);
    key(KeyEvent.VK_UP, 0);
    assertSame(_b, selected());
    key(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK);   // focus only
    assertSame(_c, _tree.getFocusedItem());
    assertSame(_b, selected());
    key(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);  // toggles C on
    assertSame(_c, selected());
    key(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);  // and off
    assertNull(selected());
    // selected() reads only the start of the first range, so B holds whether or not the range also
    // covers C.
    key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
    assertSame(_b, selected());
  }

  /** Left on a node that collapses itself without consuming the key leaves the focus on it. */
  @Test
  public void testLeftOnSelfCollapsingNode() throws Exception
  {
    // Collapses on Left without consuming the key, so the tree also sees it.
    DTreeSimpleParent d = new DTreeSimpleParent("D", null)
    {
      public void processKeyEvent(KeyEvent e)
      {
        if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_LEFT)
          setExpanded(false);
      }
    };
    d.addItem(new DTreeSimpleChild("d0", null));
    _a.addItem(d);
    _a.setExpanded(true);
    d.setExpanded(true);
    show(_tree, 300);
    run(() -> _tree.setFocusedItem(d));
    // The press collapses D but does not also move focus to its parent.
    key(KeyEvent.VK_LEFT, 0);
    assertFalse(d.isExpanded());
    assertSame(d, _tree.getFocusedItem());
    // D is now collapsed, so Left moves to its parent A and selects it.
    key(KeyEvent.VK_LEFT, 0);
    assertSame(_a, selected());
  }

  /** Detached items take new labels, icons and removals without a tree to tell. */
  @Test
  public void testDetachedItemsChange()
  {
    // None of these items belongs to a tree.
    DTreeSimpleChild x = new DTreeSimpleChild("x", null);
    x.setLabel("y");
    x.setIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
    assertEquals("y", x.getLabel());
    DTreeSimpleParent p = new DTreeSimpleParent("p", null);
    p.addItem(x);
    p.removeItems(0, 1);
    assertEquals(0, p.getItemCount());
  }

  /** A block that cannot grow down is not overlapped by the new block below it. */
  @Test
  public void testSparseArrayBlocksStayDisjoint()
  {
    OneDSparseArray a = new OneDSparseArray(10, 20);
    a.setElement("x", 100);
    // The element at 95 must land in its own block without covering index 100.
    a.setElement("y", 95);
    assertEquals("x", a.getElement(100));
    assertEquals("y", a.getElement(95));
  }

  @Test
  public void testCancelledChanges() throws Exception
  {
    // Set up before the cancelling listeners are added, so these changes go through.
    _a.setExpanded(true);
    _tree.getSelection().selectItem(_a1);
    _tree.addExpansionListener(new Expansion()
    {
      public void dTreeItemExpanding(DTreeItemEvent e) { ((Cancelable)e).cancel(); }
    });
    _tree.addSelectionListener(new DTreeSelectionListener()
    {
      public void dTreeSelectionChanging(DTreeSelectionEvent e) { ((Cancelable)e).cancel(); }
      public void dTreeSelectionChanged(DTreeSelectionEvent e) { }
    });
    show(_tree, 300);
    // Keeps only the events from the cancelled attempts below.
    _ids.clear();
    // The expand is cancelled, so B stays collapsed.
    click(_b, _tree.getIndentWidth() / 2, 1, 0);
    assertFalse(_b.isExpanded());
    // The selection change is cancelled, so a1 stays selected.
    click(_c, _c.getWidth() - 3, 1, 0);
    assertSame(_a1, selected());
    // A collapse that would drop the selection is cancelled with it
    run(() -> _a.setExpanded(false));
    assertTrue(_a.isExpanded());
    // the second listener records only what it does not cancel
    assertEquals(List.of(2000, 2005, 2002, 2002, 2005), _ids);
  }

  @Test
  public void testDeferredChildren() throws Exception
  {
    // Labels "item0" to "item199".
    Object[] data = new Object[200];
    for (int i = 0; i < data.length; i++)
      data[i] = "item" + i;
    ArrayOneDDataSource ds = new ArrayOneDDataSource(data);
    List<DTreeItem> made = new ArrayList<DTreeItem>();
    // Each item reads its label from the data source at its current index, so labels follow index
    // shifts; made records every item built.
    DTreeItemFactory factory = (parent, index) ->
    {
      DTreeItem item = new DTreeBaseItem()
      {
        protected String getLabel() { return (String)ds.getData(getIndex()); }
      };
      made.add(item);
      return item;
    };
    DTree tree = new DTree(new DTreeDeferringRoot(null, null, ds, factory));
    show(tree, 150);
    // Polls up to five seconds for three items to be built, then the empty run lets queued event
    // work finish.
    long end = System.currentTimeMillis() + 5000;
    while (made.size() < 3 && System.currentTimeMillis() < end)
      Thread.sleep(20);
    run(() -> { });
    // At 150 pixels only a few rows show, so only a few of the 200 items are built.
    assertTrue(made.size() > 2 && made.size() < 20);   // only the rows shown

    DTreeItem third = tree.getRoot().getItem(3);
    assertSame(third, tree.getItemAt(0, third.getY() + 1));
    // Expects rows 0 to 2, of equal height, stacked from y 0.
    assertEquals(3 * third.getHeight(), third.getY());

    // Inserting at 0 moves the third item to index 4 and the count to 201.
    run(() -> ds.addItems(0, new Object[] { "new" }));
    assertEquals(4, third.getIndex());
    assertEquals(201, tree.getRoot().getItemCount());
    DTreeItem added = tree.getRoot().getItem(0);
    // Removing "new" and "item0" detaches the added item and puts the third back at index 2;
    // "item1 item2 item3" is 17 characters long.
    run(() -> ds.removeItems(0, 2));
    assertNull(added.getParent());
    assertEquals(2, third.getIndex());
    assertEquals("item1 item2 item3", visible(tree).substring(0, 17));

    // items loaded with layouts frozen, then removed before any row was made
    ArrayOneDDataSource ds2 = new ArrayOneDDataSource(new Object[0]);
    DTree tree2 = new DTree(new DTreeDeferringRoot(null, null, ds2, factory));
    run(() -> _frame.dispose());
    show(tree2, 150);
    run(() ->
    {
      // The bar counts 200 rows after unfreezing, and 50 after 150 are removed.
      tree2.freezeLayouts();
      ds2.addItems(0, data);
      tree2.unfreezeLayouts();
      _frame.validate();
      assertEquals(200, _sb.getMaximum());
      ds2.removeItems(0, 150);
      _frame.validate();
      assertEquals(50, _sb.getMaximum());
    });
  }

  @Test
  public void testItemsAddedAndRemovedUnderExpandedParent() throws Exception
  {
    _a.setExpanded(true);
    _tree.getSelection().selectItem(_a2);
    show(_tree, 300);
    // Inserting n at index 0 moves a2 from index 2 to 3 and one row lower.
    int y = _a2.getY();
    _a.addItem(new DTreeSimpleChild("n", null), 0);
    assertEquals(3, _a2.getIndex());
    assertEquals(y + _a2.getHeight(), _a2.getY());
    assertEquals("A n a0 a1 a2 B C", visible(_tree));
    _ids.clear();
    // Removing the selected a2 sends selection events and leaves no selection.
    _a.removeItems(3, 1);
    assertNull(_a2.getParent());
    assertEquals(List.of(2005, 2006), _ids);
    assertEquals(0, _tree.getSelection().getSelectionRanges().getCount());
    assertEquals("A n a0 a1 B C", visible(_tree));
  }

  @Test
  public void testRangeSetArithmetic()
  {
    // A range here is parent, start and count.
    DTreeRangeSet set = new DTreeRangeSet();
    set.addRange(new DTreeRange(_b, 0, 1));
    set.addRange(new DTreeRange(_a, 5, 2));
    // 2..4 is next to 5..6, so they merge into (A, 2, 5).
    set.addRange(new DTreeRange(_a, 2, 3));     // touches 5: merges into 2..6
    set.addRange(new DTreeRange(_a, 3, 1));     // inside
    set.addRange(new DTreeRange(_a, 9, 0));     // empty: dropped
    assertEquals(2, set.getCount());
    // Ranges stay ordered with A's before B's, although B's was added first.
    assertEquals(new DTreeRange(_a, 2, 5), set.getRange(0));
    assertEquals(new DTreeRange(_b, 0, 1), set.getRange(1));
    // 8 leaves a gap after 6, so it becomes its own range, ordered between the other two.
    set.addRange(new DTreeRange(_a, 8, 1));
    assertEquals(new DTreeRange(_a, 8, 1), set.getRange(1));
    assertEquals(set, set.clone());
  }

  /**
   * Returns the item at the start of the first range, or null when nothing is selected.
   */
  private DTreeItem selected()
  {
    DTreeRangeSet s = _tree.getSelection().getSelectionRanges();
    return s.getCount() == 0 ? null : s.getRange(0).getParent().getItem(s.getRange(0).getStartIndex());
  }

  /**
   * Labels of the visible rows, joined by spaces.
   */
  private static String visible(DTree tree)
  {
    StringBuilder sb = new StringBuilder();
    for (DTreeItem i = tree.getNextVisibleItem(tree.getRoot()); i != null; i = tree.getNextVisibleItem(i))
      sb.append(sb.length() == 0 ? "" : " ").append(((DTreeBaseItem)i).getLabel());
    return sb.toString();
  }

  /**
   * Overwrites _frame and _sb, so a caller showing a second tree disposes the first frame
   * beforehand; the height includes the frame insets.
   */
  private void show(DTree tree, int height) throws Exception
  {
    run(() ->
    {
      _frame = new Frame();
      _sb = new Scrollbar(Scrollbar.VERTICAL);
      tree.attachVAdjustable(_sb);
      _frame.add(tree, BorderLayout.CENTER);
      _frame.add(_sb, BorderLayout.EAST);
      _frame.setBounds(0, 0, 200, height);
      _frame.setVisible(true);
      _frame.validate();
    });
  }

  /**
   * dx is measured from the item's left edge in canvas coordinates, at mid-row height; only
   * MOUSE_PRESSED is sent, carrying the click count.
   */
  private void click(DTreeItem item, int dx, int clicks, int mods) throws Exception
  {
    run(() ->
    {
      Point p = _tree.convertCanvasToOuter(item.getX() + dx, item.getY() + item.getHeight() / 2);
      _tree.dispatchEvent(new MouseEvent(_tree, MouseEvent.MOUSE_PRESSED, 0, mods, p.x, p.y, clicks, false));
      _tree.validate();
    });
  }

  /**
   * Only KEY_PRESSED is sent, through redispatchEvent.
   */
  private void key(int code, int mods) throws Exception
  {
    run(() ->
    {
      _tree.redispatchEvent(new KeyEvent(_tree, KeyEvent.KEY_PRESSED, 0, mods, code, KeyEvent.CHAR_UNDEFINED));
      _tree.validate();
    });
  }

  private static void run(Runnable r) throws Exception
  {
    // Blocks until r finishes; a failure inside r comes back as InvocationTargetException and
    // fails the test.
    EventQueue.invokeAndWait(r);
  }

  /**
   * Records all four expansion callbacks; the subclass in testCancelledChanges cancels expanding
   * instead.
   */
  private class Expansion implements DTreeExpansionListener
  {
    public void dTreeItemExpanding(DTreeItemEvent e) { _ids.add(e.getID()); }
    public void dTreeItemExpanded(DTreeItemEvent e) { _ids.add(e.getID()); }
    public void dTreeItemCollapsing(DTreeItemEvent e) { _ids.add(e.getID()); }
    public void dTreeItemCollapsed(DTreeItemEvent e) { _ids.add(e.getID()); }
  }
}
