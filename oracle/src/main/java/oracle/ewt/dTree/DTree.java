package oracle.ewt.dTree;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import oracle.ewt.EwtComponent;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.scrolling.ScrollableException;

/**
 * A tree component.
 * <P>
 * The tree consists of tree nodes, which in this implementation are
 * called items. Items are managed by a tree root item, which also acts as the
 * data model for the tree.
 * <P>
 * Appearance of tree items is controlled by a tree decoration,
 * item selection is controlled by a tree selection.
 * <P>
 * Both the decoration and item behaviour can be overridden to change the look-and-feel
 * of the tree and the behaviour of individual items.
 * <P>
 * The DTree widget identifies several major events that can occur. These
 * events are:
 * <UL>
 * <LI>Item Expansion
 * <LI>Item Activation
 * <LI>Item Selection
 * </UL>
 * For each of these events you can register DTree<BR><I>Event</I>Listener
 * objects to be notified of the event.
 *
 */
public class DTree extends EwtComponent
{
  //---------------------------DATA MEMBERS----------------------------

  private DTreeRootItem     _root;

  private DTreeItem         _focused;       // Focused item -- cached for efficiency
  private int               _indentwd;      // Width of space to indent items by per level
  private int               _rowheight;     // Height of each row

  private int               _nositems;      // Preferred number of items to display
  private int               _noslevels;

  private int               _layoutFrozenLevel;

  private DTreeSelection     _selection;
  private DTreeDecoration    _decoration;
  private ListenerManager    _activatelm;   // Listener manager for activate events
  private ListenerManager    _expandlm;     // Listener manager for expand events
  private ListenerManager    _selectlm;     // Listener manager for select events
  private Adjustable         _hAdjustable;  // Horiz scrollbar
  private Adjustable         _vAdjustable;  // Vertical scrollbar

  //-------------------------CONSTANTS---------------------------------

  private static final int _DEFAULT_INDENTWIDTH    = 18;
  private static final int _DEFAULT_ITEMS_ON_SCREEN   = 20;
  private static final int _DEFAULT_LEVELS_ON_SCREEN  = 5;
  private static final int _PREFERRED_WIDTH_ADJUSTMENT = 100;

  //---------------------------METHODS---------------------------------

  //-------------Static Methods-----------------

  /**
   * Returns the common ancestor of the two tree items.
   * If there is no common ancestor, null is returned.
   * @param c1 The item using in calculating the common ancestor.
   * @param c2 The item using in calculating the common ancestor.
   * @return the common ancestor of the two tree items, or null if their
   *         ancestries do not join anywhere.
   */
  public static DTreeItem getCommonAncestor(DTreeItem c1, DTreeItem c2)
  {
    DTreeItem i;

    i = c1;
    while (i != null)
    {
      // Ancestors of c1 are tried from the nearest one upward, so the first match is the deepest
      // common ancestor. c1 itself is tried first.
      if (isItemDescendent(c2, i))
        return i;
      i = i.getParent();
    }
    return null;
  }

  /**
   * Determins if a tree item is before another item.
   * Returns true if item "c" appears before item "item".
   *
   * Linear time.
   */
  public static boolean isItemBefore(DTreeItem c, DTreeItem item)
  {
    DTreeItem ca;

    //-- Find the deepest common ancestor

    ca = getCommonAncestor(c, item);

    // If c is an ancestor of item (or the same item), it is drawn above it. Likewise, if item is
    // the ancestor, c is drawn after it.
    if (ca == c) return true;
    if (ca == item) return false;

    //-- Find children of ca ancestral to the two items

    DTreeItem par, c1, c2;

    // Climbs from c to the child of ca that lies on c's path. Sibling order among those children
    // then decides the result.
    c1 = c;
    for (;;)
    {
      par = c1.getParent();
      if (par == ca) break;
      c1 = par;
    }

    c2 = item;
    for (;;)
    {
      par = c2.getParent();
      if (par == ca) break;
      c2 = par;
    }

    /*** Now compare index values ***/
    return (c1.getIndex() < c2.getIndex());
  }

  /**
   * Determines if a tree item is a descendent of another.
   * Returns true only if "item" is a descendent of "par"
   * at any level remove.
   */
  public static boolean isItemDescendent(DTreeItem item,
                                                  DTreeItem par)
  {
    while (item != null)
    {
      // Comparison is by identity, and an item counts as its own descendant, so
      // isItemDescendent(x, x) is true.
      if ((item) == (par))
        return true;
      item = item.getParent();
    }

  // It was not a child of par
    return false;
  }

  /**
   * Determines if an item is visible.
   * Returns if an item is in the currently expanded set
   * of tree items.
   */
  public static boolean isItemVisible(DTreeItem item)
  {

    DTreeItem par = item.getParent();
    if (par == null) // No parent
    {
      // A parentless item counts as visible only while attached to a tree, which makes it that
      // tree's root.
      if (item.getTree() != null) // But has a tree - must be root
        return true;

      return false;
    }

    // A child node:
    // The node is visible if its parent is visible and expanded

    if (par.isExpanded() && isItemVisible(par))
      return true;

    return false;
  }

  //---Constructors---

  /**
   * Constructs a new DTree, initially with a null tree root.
   * This would be used along with setRoot() to connect a data model
   * to the tree after it is constructed.
   * @see setRoot
   */
  public DTree()
  {
    this(null);
  }

  /**
   * Constructs a new DTree hooked up to a data model.
   * @param r The tree root that will be managing the data model.
   */
  public DTree(DTreeRootItem r)
  {
    _setRoot(r);

    _selection = new DTreeSingleSelection();
    _selection.setTree(this); // Make selection implementation aware of its new owner
    _decoration = DTreeEmptyDecoration.getInstance();
    _indentwd = _DEFAULT_INDENTWIDTH;

    _nositems = _DEFAULT_ITEMS_ON_SCREEN;
    _noslevels = _DEFAULT_LEVELS_ON_SCREEN;

    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
  }

  /**
   * Adds a listener which will be notified when an item is activated.
   * For more details on tree items and activation, see the class
   * description for DTreeItem.
   */
  public final void addActivateListener(DTreeActivateListener l)
  {
    if (_activatelm == null)
      _activatelm = new ListenerManager();

    _activatelm.addListener(l);
  }

  /**
   * Adds a listener which will be notified of tree item expansion.
   */
  public final void addExpansionListener(DTreeExpansionListener l)
  {
    if (_expandlm == null)
      _expandlm = new ListenerManager();

    _expandlm.addListener(l);
  }

  /**
   * Adds a listener which will be notified of selection changes.
   */
  public final void addSelectionListener(DTreeSelectionListener l)
  {
    if (_selectlm == null)
      _selectlm = new ListenerManager();

    _selectlm.addListener(l);
  }

  /**
   * Freezes layouts (automatic layout invalidation).
   * This can be used to "batch" updates to the tree.  While frozen,
   * updates do not cause a layout invalidation; the canvas is
   * invalidated once unfreezeLayouts() thaws the last level.
   * @see unfreezeLayouts
   */
  public void freezeLayouts()
  {
    _layoutFrozenLevel++;
  }

  /**
   * Returns the decoration of the tree.
   */
  public DTreeDecoration getDecoration()
  {
    return _decoration;
  }

  /**
   * Retrieves an enumeration of tree items representing
   * all visible tree items.
   * The return type is Enumeration of DTreeItem.
   */
  public Enumeration getExpandedEnumeration()
  {
    return new DTreeExpandedEnumeration(this);
  }

  /**
   * Returns the tree item that is focused.
   * Note, that this may be null if there is no focusable item.
   */
  public DTreeItem getFocusedItem()
  {
    //-- Cached value no longer in tree?

    if ((_focused == null) ||
         (_focused.getParent() == null) ||
         (_focused.getTree() == null))
    { // Treat it as uninitialized
      _focused = null;
    }

    //-- No focused item? Calculate one.
    // The default focused item is the first item of the root (or null)

    if (_focused == null)
    {
      DTreeRootItem r = getRoot();

      if ((r != null) && (r.getItemCount() > 0))
        _focused = r.getItem(0);
      else
        _focused = null;
    }

    return _focused;
  }

  /**
   * Returns the indent width.
   */
  public int getIndentWidth()
  {
    return _indentwd;
  }

  /**
   * Retrieves the tree item which appears at a certain point.
   * if no item is rendered there, null is returned.
   * @param x The x coordinate of the point.
   * @param y The y coordinate of the point.
   */
  public DTreeItem getItemAt(int x, int y)
  {
    if (_root == null)
      return null;
    return _root.getItemAt(x, y);
  }

  /**
   * Returns the preferred number of logical items to display at any one time.
   * This is used as part of the calculation in getPreferredSize() to determine
   * the size of that tree. See also getPreferredLevelsOnScreen().
   */
  public int getPreferredItemsOnScreen()
  {
    return _nositems;
  }

  /**
   * Returns the preferred number of levels to display at any one time.
   * This is used as part of the calculation in getPreferredSize() to determine
   * the size of that tree.  See also getPreferredItemsOnScreen().
   */
  public int getPreferredLevelsOnScreen()
  {
    return _noslevels;
  }

  /**
   * Retrieves the visible tree item which precedes an input item visibly.
   * For an item "c" returned by this method, it should always be true that <BR>
   * !isItemBefore(item, c).
   */
  public DTreeItem getPreviousVisibleItem(DTreeItem item)
  {
    DTreeItem   p;
    DTreeItem   c = null;
    int       index;

    p = item.getParent();

    //-- If not first child, go to previous sibling

    index = item.getIndex();

    // Index 0 means there is no previous sibling, so the parent becomes the previous row.
    if (index > 0)
      c = p.getItem(index - 1);

    //-- Set to parent if no previous sibling

    if (c == null)
      c = p;
    else if (c.isExpanded())
    { // Go to end of previous sibling
      // The previous row is the deepest last descendant of the expanded previous sibling, not the
      // sibling itself.
      c = _getLastVisibleItem(c);
    }

    //-- Return the root as null

    if (c == getRoot())
      return null;

    return c;
  }

  /**
   * Retrieves the next visible tree item which follows an input item visibly.
   * For an item "c" returned by this method, it should always be true that <BR>
   * isItemBefore(item, c).
   */
  public final DTreeItem getNextVisibleItem(DTreeItem item)
  {
    //-- The next item is a child of the input

    if (item.isExpanded() && (item.getItemCount() > 0))
    {
      return item.getItem(0);
    }

    //-- The next item is a following sibling

    DTreeItem p = item.getParent();

    /*-- Offset of item in parent --*/
    int index = item.getIndex();

    /*-- If there are more items, return the next --*/
    if (index < (p.getItemCount() - 1))
      return p.getItem(index + 1);

    //-- The next item is a the first sibling available after
    //   parents of item

    while (p != null)
    {
      DTreeItem par;

      par = p.getParent();

      // Reaching the root with no later sibling on the path means item is the last row.
      if (par == null)
        return null;

      /*-- Offset of item in parent --*/
      index = p.getIndex();

      /*-- If there are more items, return the next --*/
      if (index < (par.getItemCount() - 1))
        return par.getItem(index + 1);

      p = par;
    }

    return null;
  }

  /**
   * Returns the root of the data model.
   */
  public DTreeRootItem getRoot()
  {
    return _root;
  }

  /**
   * Returns the selection associated with this tree.
   */
  public DTreeSelection getSelection()
  {
    return _selection;
  }

  /**
   * Call-back from a DTreeItem to communicate that the item was activated,
   * by a user generated event.
   * @see DTreeActivateListener
   */
  public void itemActivate(DTreeItem item)
  {
    // 2004 is the activate event id that processEventImpl routes to activate listeners.
    processEvent(new DTreeItemEvent(this, DTreeEvent.ITEM_ACTIVATE, item));
  }

  /**
   * Call-back from a DTreeItem to communicate that the items expansion state
   * has changed.
   * @param item The DTreeItem that sent the call back.
   * @see DTreeExpansionListener
   */
  public void itemExpansionChanged(DTreeItem item, boolean grow)
  {
    // 2001 is dispatched as expanded and 2003 as collapsed, matching processExpansionEvent.
    int id = grow ? DTreeEvent.ITEM_EXPANDED : DTreeEvent.ITEM_COLLAPSED;

    processEvent(new DTreeItemEvent(this, id, item));
    invalidateCanvas();

    if (id == DTreeEvent.ITEM_COLLAPSED)
    {
      // If focus sat on the collapsed item or inside it, focus moves to the collapsed item so it
      // stays on a row that is still revealed.
      if (isItemDescendent(getFocusedItem(), item))
        setFocusedItem(item);
    }
    else if (_layoutFrozenLevel == 0)
    { // If expanding, bring the children on screen, unless layout is frozen
      // Only on expansion, and only outside a freeze, the view scrolls to bring the new children
      // on screen.
      repaintCanvas();
      _makeChildrenVisible(item);
    }
  }

  /**
   * Call-back from a DTreeItem to communicate that the items expansion state
   * is changing.
   * @param item The DTreeItem that sent the call back.
   * @see DTreeExpansionListener
   */
  public boolean itemExpansionChanging(DTreeItem item, boolean grow)
  {
    // 2000 is expanding and 2002 is collapsing. Listeners may cancel the event.
    int id = grow ? DTreeEvent.ITEM_EXPANDING : DTreeEvent.ITEM_COLLAPSING;
    DTreeItemValidateEvent dx = new DTreeItemValidateEvent(this, id, item);

    // Listeners run first; the selection drops the items under a collapsing node only when the
    // collapse is not cancelled, and before those items disappear.
    processEvent(dx);

    // Remove affected items before the fact:
    if (! dx.isCancelled ())
    {
      if (id == DTreeEvent.ITEM_COLLAPSING)
        getSelection().itemCollapsing(dx);
    }

    // Returns true when a listener cancelled the change.
    return dx.isCancelled();
  }

  /**
   * Call-back from a DTreeItem to communicate that a range of
   * items has been added to it.
   * @param item The DTreeItem that sent the call back.
   * @param offset The index/offset of the first item in the range.
   * @param length The number of items in the range.
   */
  public void itemsAdded(DTreeItem item, int offset, int length)
  {
    // Do nothing if the item is not expanded or is not visible on screen

    if (!isItemVisible(item) || !item.isExpanded())
      return;

    /*-- Update the selection container  --*/
    getSelection().itemsAdded(item, offset, length);

    // When layout is frozen, no item modifications cause a layout invalidation

    if (_layoutFrozenLevel > 0)
      return;

    //-- Re-layout the nodes and update the canvas size
    // Trigger a repaint only if the affected set intersects the visible set

    /*-- Update the canvas size --*/
    Dimension d;
    d = layoutCanvas();
    setCanvasSize(d.width, d.height);

    Point p = getCanvasOrigin();
    Dimension inner = getInnerSize();

    DTreeItem c;

    c = item.getItem(offset);

    if (c == null)
      return; // No item was added

    int y = c.getY();

    /*-- If the item is completely above the canvas,
        just repaint to fix up the canvas size --*/
    if (y < -p.y)
    {
      repaint();
      return;
    }

    /*-- If part or all of the item will be visible, repaint --*/
    if (y < -p.y + inner.height)
    { // If this stuff is on screen somewhere, repaint
      repaint();
    }
  }

  /**
   * Call-back from a DTreeItem to communicate that a range of
   * items in the range have become obsolete because of some change.
   * This is a no-topology-change event.
   * @param item The DTreeItem that sent the call back.
   * @param offset The index/offset of the first item in the range.
   * @param length The number of items in the range.
   */
  public void itemsInvalidated(DTreeItem item, int offset, int length)
  {
    //-- If the layout is not valid, just repaint everything

    if (!isValid())
    {
      repaint();
      return;
    }

    DTreeItem c1, c2;

    c1 = item.getItem(offset);
    // Last item of the range. With a length of 1 it is the same item as c1.
    c2 = item.getItem(offset + length - 1);

    /**
     * If the range of items in completely outside the visible range of canvas
     * items, this is a no-op for on-screen stuff.
     */

    Dimension inner = getInnerSize();

    /**
     * Calculate inner box coordinates for the start/end item
     */

    Point p1, p2;

    p1 = _convertCanvasToInner(0, c1.getY());
    p2 = _convertCanvasToInner(0, c2.getY());
    p2.y += c2.getHeight();

    // Repaints only if the span from the top of c1 to the bottom of c2 overlaps the viewport,
    // between 0 and inner.height.
    if ((p1.y < inner.height) && (p2.y > 0))
      repaint();
  }

  /**
   * Call-back from a DTreeItem to communicate that a range of
   * items has been removed from it.
   * @param item The DTreeItem that sent the call back.
   * @param offset The index/offset of the first item in the range.
   * @param length The number of items in the range.
   */
  public void itemsRemoved(DTreeItem item, int offset, int length)
  {
    // Unlike itemsAdded, the selection is told about removals even when the parent is hidden.
    if (isItemVisible(item) && item.isExpanded())
      invalidateCanvas();

    // Update the selection container:
    getSelection().itemsRemoved(item, offset, length);
  }

  /**
   * Scrolls an item into view.
   * If the item is not already visible, the parent hierarchy is
   * expanded as much as required to make it visible.
   */
  public void makeVisible(DTreeItem item)
  {
    // Expands every collapsed ancestor, which may send expansion events and can be cancelled by
    // listeners.
    if (! isItemVisible(item))
    { // Make all parents visible
      DTreeItem itemp = item.getParent();
      while (itemp != null)
      {
        if (! itemp.isExpanded())
          itemp.setExpanded(true);

        itemp = itemp.getParent();
      }
    }

    // Make sure the tree is good to go before querying it for geometries
    validate();

    //-- Do nothing unless node not visible

    Point p;

    p = getCanvasOrigin();
    Rectangle r = getInnerBounds();
    int y = item.getY();
    Point sp = _convertCanvasToInner(0, y);
    int h = item.getHeight();
    int newy = p.y;

    //-- If the item is above the inner boundary, set to top

    if (sp.y < 0)
    { // Move to top
      // Scrolls so that the item's top aligns with the viewport top.
      newy = -y;
    }
    else if ((sp.y + h) > r.height)
      newy = r.height - (y + h);

    if (p.y != newy) // Only position if required
      setCanvasOrigin(p.x, newy);
  }

  /**
   * Removes a listener being notified of tree item activation.
   */
  public void removeActivateListener(DTreeActivateListener l)
  {
    if (_activatelm != null)
      _activatelm.removeListener(l);
  }

  /**
   * Removes a listener being notified of tree item expansion.
   */
  public void removeExpansionListener(DTreeExpansionListener l)
  {
    if (_expandlm != null)
      _expandlm.removeListener(l);
  }

  /**
   * Removes a listener being notified of selection.
   */
  public void removeSelectionListener(DTreeSelectionListener l)
  {
    if (_selectlm != null)
      _selectlm.removeListener(l);
  }

  /**
   * Call-back from a DTreeSelection object communicating that the selection
   * has changed.
   */
  public void selectionChanged(DTreeRangeSet oldset, DTreeRangeSet newset)
  {
    processEvent(new DTreeSelectionEvent(this, DTreeEvent.SELECTION_CHANGED,
                                          oldset, newset));
  }

  /**
   * Call-back from a DTreeSelection object communicating that
   * the selection is about to change.
   */
  public boolean selectionChanging(DTreeRangeSet oldset, DTreeRangeSet newset)
  {
    DTreeSelValidateEvent dx = new DTreeSelValidateEvent(this,
              DTreeEvent.SELECTION_CHANGING, oldset, newset);

    processEvent(dx);

    return dx.isCancelled();
  }

  /**
   * Sets the decoration of the tree.
   */
  public void setDecoration(DTreeDecoration d)
  {
    if (getDecoration() != d)
    {
      if (d == null)
        d = DTreeEmptyDecoration.getInstance();

      _decoration = d;
      invalidateCanvas();
    }
  }

  /**
   * Sets the focused item of the tree.
   * @param item An item owned by this tree, or null.
   */
  public void setFocusedItem(DTreeItem item)
  {
    // Read through getFocusedItem so that a stale or default focus is resolved first.
    DTreeItem old = getFocusedItem();
    if (old != item)
    {
      _focused = item;
      // Both the old and new items are repainted after _focused changes, so each is drawn with its
      // new focus state.
      _paintItemImmediate(old);
      _paintItemImmediate(_focused);

      if (_focused != null)
      { // Make visible, if possible
        makeVisible(_focused);
      }
    }
  }

  /**
   * Sets the width of space to indent children by versus their parent.
   */
  public void setIndentWidth(int w)
  {
    if (w != _indentwd)
    {
      _indentwd = w;
      invalidateCanvas();
    }
  }

  /**
   * Sets the preferred number of logical items to display at any one time.
   * This is used as part of the calculation in getPreferredSize() to determine
   * the size of that tree. See also setPreferredLevelsOnScreen().
   */
  public void setPreferredItemsOnScreen(int no)
  {
    if (no != _nositems)
    {
      _nositems = no;
      invalidate();
    }
  }

  /**
   * Sets the preferred number of levels to display at any one time.
   * This is used as part of the calculation in getPreferredSize() to determine
   * the size of that tree. See also setPreferredItemsOnScreen().
   */
  public void setPreferredLevelsOnScreen(int no)
  {
    if (no != _noslevels)
    {
      _noslevels = no;
      invalidate();
    }
  }

  /**
   * Sets the selection of the tree.
   */
  public void setSelection(DTreeSelection sel)
  {
    if (_selection != sel)
    {
      // Disassociate the old selection from the tree
      _selection.setTree(null);

      if (sel == null)
        _selection = new DTreeSingleSelection();
      else
        _selection = sel;

      _selection.setTree(this); // Make new selection implementation aware of its new owner
    }
  }

  /**
   * Sets the root item.  This will effectively clear the data model
   * of items connected to the root, and re-layout the tree.
   */
  public void setRoot(DTreeRootItem r)
  {
    _setRoot(r);
  }

  /**
   * Thaws all layouts, if freezeLayouts have been called.
   *
   * @see freezeLayouts
   */
  public void unfreezeLayouts()
  {
    // Freezes nest as a counter, so the canvas is invalidated only when the outermost freeze is
    // released.
    _layoutFrozenLevel--;
    if (_layoutFrozenLevel == 0)
      invalidateCanvas();
  }

  //------------------Adjustable interface------------------

  /**
   * Attaches the horizontal scrollbar of the adjustable.
   */
  public void attachHAdjustable(Adjustable adj)
  {
    _hAdjustable = adj;
    super.attachHAdjustable(adj);
  }

  /**
   * Attaches the vertical scrollbar of the adjustable.
   */
  public void attachVAdjustable(Adjustable adj)
  {
    _vAdjustable = adj;
    super.attachVAdjustable(adj);
  }

  /**
   * Detaches an Adjustable interface from the object.
   */
  public void detachAdjustable(Adjustable adj) throws ScrollableException
  {
    if (_hAdjustable == adj) _hAdjustable = null;
    else if (_vAdjustable == adj) _vAdjustable = null;

    else super.detachAdjustable(adj);
  }

  /**
   * Retrieves the horizontal adjustable.
   */
  public Adjustable getHAdjustable()
  {
    return _hAdjustable;
  }

  /**
   * Retrieves the vertical adjustable.
   */
  public Adjustable getVAdjustable()
  {
    return _vAdjustable;
  }

  /**
   * Returns the minimum size of the tree.
   * This will include the space required for a logical item +
   * space for any insets the border calls for.
   */
  public Dimension getMinimumSize()
  {
    // Room for one indent level by one row, plus the component insets.
    return convertInnerToOuterSize(getIndentWidth(), _rowheight);
  }

  /**
   * Returns the preferred size of the tree.<BR>
   * The width is the width of the "display" width of the tree
   * plus about 100 pixels.<BR>
   * The height is the height of getPreferredItemsOnScreen()
   * row heights plus any space
   * required for the insets.
   */
  public Dimension getPreferredSize()
  {
    // Validation computes _rowheight, which stays 0 until a layout has run.
    validate();

    int iw, ih;

    // For example, with the defaults: 18 * 5 + 100 = 190 wide, and 20 rows of the current row
    // height tall.
    iw = getIndentWidth() * getPreferredLevelsOnScreen()
          + _PREFERRED_WIDTH_ADJUSTMENT;
    ih = _rowheight * getPreferredItemsOnScreen();

    return convertInnerToOuterSize(iw, ih);
  }

  /**
   * Determines if the tree is focus traversable.
   * Implemented to always return true.
   */
  public boolean isFocusTraversable()
  {
    return true;
  }

  /**
   * Determines if the tree is horizontally scrollable.
   * Implemented to always return true.
   */
  public boolean isHScrollable()
  {
    return true;
  }

  /**
   * Determines if the tree is vertically scrollable.
   * Implemented to always return true.
   */
  public boolean isVScrollable()
  {
    return true;
  }

  //-----------------------------------------------------------
  //                   Protected methods
  //-----------------------------------------------------------

  /**
   * Returns the number of rows that are
   * currently revealed in the tree.
   */
  protected int getRowCount()
  {
    return _getVisibleItemCount();
  }

  /**
   * Retrieves the vertical maximum for scrolling.
   * The convention adopted in this method is that the maximum
   * number of rows is the vertical maximum.
   * @return The number of rows representing a full scroll.
   */
  protected int getVMaximum()
  {
    //-- Calculate the number of rows

    Dimension d = getCanvasSize();
    int max;

    if (_rowheight == 0)
      max = 0;
    else
    {
      // Number of scroll rows, rounded up so that a partly shown last row can still be scrolled
      // to. For example, a height of 205 with rows of 20 gives 10 with remainder 5, so the maximum
      // is 11.
      max = d.height / _rowheight;
      if (d.height % _rowheight != 0)
        max++; // Round up if a remainder falls on partial fragment
    }

    return max;
  }

  /**
   * Determines the vertical scroll offset that corresponds to
   * a vertical scrollbar value.
   * The convention adopted in this method is that scrolling is done
   * in rows.
   * @param value The scrolling value.
   * @return The scroll offset that will be used to scroll to the
   *         indicated position.
   */
  protected int getVOffsetOfValue(int value)
  {
    // Inverse of getVValueOfOffset for whole rows. For example, value 3 with rows of 20 gives an
    // offset of -60.
    return -value * _rowheight;
  }

  /**
   * Determines the vertical scrollbar value that corresponds to
   * a vertical scroll offset.
   * The convention adopted in this method is that the scrollbar
   * value is a row offset, starting at zero for the first row.
   * @param offset The scroll offset.
   */
  protected int getVValueOfOffset(int offset)
  {
    int value = 0;

    if (_rowheight != 0)
    {
      // The canvas offset is 0 or negative when scrolled down, so it is negated to get a row
      // count, rounding any partial row up. For example, an offset of -45 with rows of 20 gives 2
      // with remainder 5, so the value is 3.
      value = -offset / _rowheight;
      if (-offset % _rowheight != 0)
        value++;  // Round up if a remainder falls on partial fragment
    }

    return value;
  }

  /**
   * Overridden to deal with dimension of the tree
   * as a function of the children.
   */
  protected Dimension layoutCanvas()
  {
    if (_root == null)
      return new Dimension(0, 0);

    // A null insets value from the decoration is treated as no insets.
    Insets ins = getDecoration().getDecorationInsets(this);
    if (ins == null)
      ins = new Insets(0, 0, 0, 0);

    //-- Lay out items starting immediately within the decoration
    //   insets:

    _root.layout(ins.left, ins.top);

    int h = _root.getSubTreeHeight() + ins.top + ins.bottom;

    //-- Calculate the row height dynamically

    int ic = getRowCount();

    // Row height is derived as an average: the full canvas height including the decoration insets,
    // divided by the number of revealed rows. For example, h = 200 over ic = 10 rows gives 20. It
    // is 0 when no row is revealed, and every later use of _rowheight guards against 0.
    _rowheight = (ic == 0) ? 0 : h / ic;

    Dimension dold = getCanvasSize();
    // Only the height is computed here. The width grows later, while painting measures the item
    // extents.
    return new Dimension(dold.width, h);
  }

  /**
   * Paint the interior of the tree.
   * Starting from the first item in the clip area, each visible item
   * is painted together with its decoration, with the graphics context
   * translated from one item to the next.
   */
  protected void paintCanvasInterior(Graphics g)
  {
    /*-- If no item is visible at the top of the clip area, return empty handed --*/
    Rectangle r = g.getClipBounds();
    // Painting starts from the item under the top of the clip area.
    DTreeItem i = getItemAt(0, r.y);

    if (i == null)
      return; // Nothing to do

    DTreeSelection sel = getSelection();
    DTreeItem focusitem = getFocusedItem();

    DTreeDecoration d = getDecoration();
    Dimension cdim = getCanvasSize();
    int maxwd = cdim.width;

    //-- Cache the insets of the decoration
    //   They are added to the item extents when computing maxwd

    Insets ins = d.getDecorationInsets(this);
    if (ins == null)
      ins = new Insets(0, 0, 0, 0);

    //-- Start the process of painting items
    //  -- Fix up stray decoration marks from previous rendering
    //     passes. Decorations may be rendering marks between item
    //     boundaries for polished appearance -- and for the last
    //     item, this may result in a stray line being drawn as an
    //     artifact.

    //    We'll do this by re-painting the ancestors' decorations.

    int y, y2, x;
    int itemh;

    // Ancestor decorations are redrawn first, to cover marks left between rows by earlier passes.
    _repairDecoration(g, i.getParent(), d);

    /**
     * For every item in the iteration, the coord system is
     * translated to that item.
     */

    y = i.getY();
    // Inside the loop, g is kept translated to the current item's y. paintItem also shifts it by
    // x, and that shift is undone when moving to the next item.
    g.translate(0, y); // Get in sync with y-offset of first item

    while (i != null)
    {
      /*-- Render the item, it is at location x, y
      --*/

      x = i.getX();
      itemh = i.getHeight();
      int itemwd = i.getWidth();

      /** Stop once past the bottom of the clip area */
      if (y > r.y + r.height)
        break;

      // Paints only items whose bottom reaches into the clip area.
      if (y + itemh > r.y)
      {
        //-- Render any decoration right at the offset
        //   at which the item is rendered
        d.paintDecoration(g, i, x, itemh);

        // Translate to the item itself
        g.translate(x, 0);

        paintItem(g, i, sel.isSelected(i), (i == focusitem));
      }

      // Tracks the widest painted row plus the right inset, so the canvas can widen to fit it.
      if (x + itemwd + ins.right > maxwd)
        maxwd = x + itemwd + ins.right;

      /*-- Retrieve the next item, if any --*/
      i = getNextVisibleItem(i);

      /*-- Adjust coordinates --*/
      if (i != null)
      {
        y2 = i.getY();
        g.translate(-x, y2 - y); // Reset and translate to next visible item
        y = y2;
      }
    }

    //-- Set the max width, only if larger than the current size

    if (maxwd > cdim.width)
      setCanvasSize(maxwd, cdim.height);
  }

  protected void paintItem(Graphics g, DTreeItem i, boolean selected, boolean focused)
  {
    // The focus indicator shows only while the component owns keyboard focus.
    i.paint(g, selected, hasFocus() && focused);
  }

  /**
   * Called by processEventImpl to send an activate event to
   * activation listeners.
   * @param e The event to be processed.
   */
  protected void processActivateEvent(DTreeItemEvent e)
  {
    if (_activatelm != null)
    {
      Enumeration en = _activatelm.getListeners();

      if (en == null)
        return;

      switch (e.getID())
      {
      // Only the activate id reaches activate listeners.
      case DTreeEvent.ITEM_ACTIVATE:
        while (en.hasMoreElements())
        {
          ((DTreeActivateListener)(en.nextElement())).dTreeItemActivate(e);
        }
      }
    }
  }

  /**
   * Overridden function to process events of type DTreeEvent.
   * <P>
   * The function dispatches tree events to appropriate methods which
   * notify listeners on the basis of the id of the event, then passes
   * every event on to the superclass.
   */
  protected void processEventImpl(AWTEvent e)
  {
    //-- Only sub-class and register for types we know...

    if (e instanceof DTreeEvent)
    {
      switch (e.getID())
      {
      case DTreeEvent.ITEM_ACTIVATE:
        processActivateEvent((DTreeItemEvent)e);
        break;

      case DTreeEvent.ITEM_COLLAPSED:
      case DTreeEvent.ITEM_COLLAPSING:
      case DTreeEvent.ITEM_EXPANDED:
      case DTreeEvent.ITEM_EXPANDING:
        processExpansionEvent((DTreeItemEvent)e);
        break;

      case DTreeEvent.SELECTION_CHANGED:
      case DTreeEvent.SELECTION_CHANGING:
        processSelectionEvent((DTreeSelectionEvent)e);
        break;

      }
    }

    // Every event, tree event or not, is passed on to the superclass after listener dispatch.
    super.processEventImpl(e);
  }

  /**
   * Called by processEventImpl to send an expansion event to
   * expansion listeners.
   * @param e The event to be processed.
   */
  protected void processExpansionEvent(DTreeItemEvent e)
  {
    if (_expandlm != null)
    {
      Enumeration en = _expandlm.getListeners();

      if (en == null)
        return;

      int ei = e.getID();

      while (en.hasMoreElements())
      {
        DTreeExpansionListener lst = (DTreeExpansionListener)(en.nextElement());

        switch (ei)
        {
        case DTreeEvent.ITEM_EXPANDING:
          lst.dTreeItemExpanding(e);
          break;

        case DTreeEvent.ITEM_EXPANDED:
          lst.dTreeItemExpanded(e);
          break;

        case DTreeEvent.ITEM_COLLAPSING:
          lst.dTreeItemCollapsing(e);
          break;

        case DTreeEvent.ITEM_COLLAPSED:
          lst.dTreeItemCollapsed(e);
          break;

        }
      }
    }
  }

  /**
   * Called by processEventImpl to process a focus event.
   * Repaints on focus gained or lost.
   * @param e The event to be processed.
   */
  protected void processFocusEvent(FocusEvent e)
  {
    super.processFocusEvent (e);

    /*-- Process the focus event as focus gained/lost --*/
    int ei = e.getID ();

    // A repaint is needed so the focused item's indicator appears or disappears.
    if ((ei == FocusEvent.FOCUS_GAINED) || (ei == FocusEvent.FOCUS_LOST))
      repaint ();
  }

  /**
   * Processes a key event.
   * This method is implemented to send the event
   * to the focused item and to perform keyboard navigation and
   * selection for the tree.
   * @param e The key event.
   */
  protected void processKeyEvent(KeyEvent e)
  {
    super.processKeyEvent(e);
    if (e.isConsumed())
      return; // Nothing to do

    //-- Pass on the event to the item if it is focused

    DTreeItem c = getFocusedItem();
    // The state is captured before the item sees the key, since the item may expand or collapse
    // itself.
    boolean expanded = false; // Expansion state of the focused item before it saw the event

    if (c != null)
    {
      expanded = c.isExpanded();
      c.processKeyEvent(e);
      if (e.isConsumed())
        return; // The item handled the event
    }

    //-- If the event was not consumed, try to handle it

    if (e.getID() != KeyEvent.KEY_PRESSED) /*-- Only handling pressed for actions --*/
      return;

    // Handle standard keyboard actions here

    _handleKeyboardAction(e, c, expanded);
  }

  /**
   * Processes a mouse press event.
   * This method is implemented to send the event to the decoration and to perform
   * mouse/focus operations for the tree.
   * @param e The mouse event.
   */
  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
    if (e.isConsumed())
      return;

    //-- Handle only presses

    if (e.getID() != MouseEvent.MOUSE_PRESSED)
      return;

    //-- Request focus on the mouse click

    requestFocus();

    int x = e.getX(), y = e.getY();
    // Hit testing is done in canvas coordinates.
    Point p = convertOuterToCanvas(x, y);

    DTreeItem item = getItemAt(p.x, p.y);

    if (item != null)
    {
      //-- See if the decoration takes the mouse click

      Insets ins = getInsets();
      Point cp;
      cp = getCanvasOrigin();

      int ix = item.getX(), iy = item.getY();

      // Shifts the event into the row's coordinate space for the decoration, then further by the
      // item x for the item itself.
      e.translatePoint(- (cp.x + ins.left),
                       - (cp.y + ins.top) - iy);
      getDecoration().processMouseEvent(e, item);
      if (e.isConsumed())
        return;

      //-- Check with the item for a press
      //   (generates activate events etc.)

      e.translatePoint(-ix, 0);
      item.processMouseEvent(e);
      if (e.isConsumed())
        return;
    }

    _handleMouseSelection(e, item, p);
  }

  /**
   * Called by processEventImpl to send an selection event to
   * selection listeners.
   * @param e The event to be processed.
   */
  protected void processSelectionEvent(DTreeSelectionEvent e)
  {
    int ei = e.getID();

    // Changed items are repainted before selection listeners are notified.
    if (ei == DTreeEvent.SELECTION_CHANGED)
      _paintSelectionChanges(e);

    if (_selectlm != null)
    {
      //-- Notify interested parties:

      Enumeration en = _selectlm.getListeners();

      if (en == null)
        return;


      while (en.hasMoreElements())
      {
        DTreeSelectionListener lst = (DTreeSelectionListener)(en.nextElement());

        switch (ei)
        {
        case DTreeEvent.SELECTION_CHANGED:
          lst.dTreeSelectionChanged(e);
          break;

        case DTreeEvent.SELECTION_CHANGING:
          lst.dTreeSelectionChanging(e);
          break;
        }
      }
    }
  }

  //---------------------------------------------------------
  //          Private methods
  //---------------------------------------------------------

  private Point _convertCanvasToInner(int x, int y)
  {
    Point p = getCanvasOrigin();
    p.x += x;
    p.y += y;
    return p;
  }

  private DTreeItem _getFirstVisibleItem()
  {
    // The first visible item is always the first child of the root

    DTreeRootItem r = getRoot();

    // The root is never a row, so the first row is its first child.
    if (r != null && (r.getItemCount() > 0))
      return r.getItem(0);
    else
      return null;
  }

  private DTreeItem _getLastVisibleItem()
  {
    return _getLastVisibleItem(null);
  }

  private DTreeItem _getLastVisibleItem(DTreeItem c)
  {
    //-- Check for the simple case of no item -> use root

    if (c == null)
      c = getRoot();

    // Traverse down each subtree as follows
    // While the item is expanded and has a child
    //  'c = Last child of item'

    while (c != null)
    {
      if (c.isExpanded())
      {
        int ic = c.getItemCount();
        if (ic > 0)
        {
          // Descends through last children while they are expanded, to find the bottom row of the
          // subtree.
          DTreeItem c1 = c.getItem(ic - 1);
          if (c1 == null)
            break;

          c = c1;
        }
        else
          break;
      }
      else
        break;
    }

    // A root with no revealed rows yields null rather than the root.
    if (c == getRoot())
      return null;
    else
      return c;
  }

  private int _getRowsPerPage()
  {
    if (_rowheight == 0)
      return 0;

    // For example, an inner height of 310 with rows of 20 gives 15 rows per page.
    return getInnerSize().height / _rowheight;
  }

  private DTreeItem _getSingleSelectedItem(DTreeRangeSet rset)
  {
    // Let us examine whether the range set represents a single selected item
    // If so, extract the item

    if(rset.getCount() != 1)
      return null;

    DTreeRange r = rset.getRange(0);
    // A single range of one item means exactly one item is selected. Anything else yields null.
    if (r.getCount() != 1)
      return null;

    // The range has a single item -- i.e. it was selected
    return r.getParent().getItem(r.getStartIndex());
  }

  /**
   * Counts revealed rows by summing the child counts of every item in the expanded enumeration.
   * The root is not a row itself, but its children are, because the root is kept expanded.
   */
  private int _getVisibleItemCount()
  {
    int ic = 0;

    Enumeration en = getExpandedEnumeration();
    while (en.hasMoreElements())
    {
      DTreeItem c = (DTreeItem)(en.nextElement());
      ic += c.getItemCount();
    }

    return ic;
  }

  private void _handleKeyboardAction(KeyEvent e, DTreeItem c, boolean expanded)
  {
    // Without a focused item, navigation starts from the root. getPreviousVisibleItem and
    // getNextVisibleItem are then called on the root.
    if (c == null)
    {
      if (getRoot() == null)
        return;
      else
        c = getRoot();
    }

    int kc = e.getKeyCode();

    DTreeItem sel = null;

    switch (kc)
    {
    case KeyEvent.VK_UP:
      sel = getPreviousVisibleItem(c);
      break;

    case KeyEvent.VK_DOWN:
      sel = getNextVisibleItem(c);
      break;

    case KeyEvent.VK_PAGE_UP:
      sel = _handlePageUp(c);
      break;

    case KeyEvent.VK_PAGE_DOWN:
      sel = _handlePageDown(c);
      break;

    case KeyEvent.VK_HOME:
      sel = _getFirstVisibleItem();
      break;

    case KeyEvent.VK_END:
      sel = _getLastVisibleItem();
      break;

    case KeyEvent.VK_RIGHT: /*-- Selects the first child of an expanded node --*/
      sel = _handleRight(c);
      break;

    case KeyEvent.VK_LEFT:
      sel = _handleLeft(c, expanded);
      break;

    case KeyEvent.VK_SPACE:   // Special handling for selection via spacebar
      sel = _handleSpace(e, c);
      break;

    }

    if (sel != null)
    {
      //--Update selection or focus -- if only CTRL was down,
      //  move focus by itself without touching the selection

      if (!e.isControlDown() || e.isShiftDown() ||
           (kc == KeyEvent.VK_SPACE))
        _updateSelection(e, sel);
      else
        setFocusedItem(sel);
    }
  }

  private DTreeItem _handleLeft(DTreeItem c, boolean expanded)
  {
    //-- Left arrow moves to the parent, unless the item is an
    //   expanded, expandable node

    DTreeItem sel = null;

    if (c != null)
    {
      // A node that was expanded before the key returns null, leaving the focus where it is.
      // Leaves and collapsed nodes move to the parent.
      if (c.isExpandable() && expanded) // Leaf and closed non-leaf are handled below
      {
        sel = null;
      }
      else
      {
        sel = c.getParent();

        //-- Don't select the root item

        if (sel == getRoot())
          sel = null;
      }
    }

    return sel;
  }

  private void _handleMouseSelection(MouseEvent e, DTreeItem item, Point pt)
  {
    //-- Process default selection behaviours
    //   make sure a mouse event in the item's row
    //   but not inside item bounds sets selection to null (empty space behaviour)

    if (item != null)
    {
      /*-- Retrieve the starting x coordinate of the item --*/
      int startx = item.getX(), wd = item.getWidth();

      /*-- Check to see if the click was on this item --*/
      if ((pt.x < startx) || (pt.x >= (startx + wd)))
        item = null; // Don't care about the item if click was not on it
    }

    _updateSelection(e, item);
  }

  private DTreeItem _handlePageDown(DTreeItem c)
  {
    // Move a page of items down the tree

    DTreeItem sel = null;

    // The current row counts as one, so a 15-row page moves 14 rows.
    int ic = _getRowsPerPage() - 1; // Subtract current row

    //-- If no next item, return the last item

    sel = c;
    int i = 0;

    while ((i < ic) && (sel != null))
    {
      sel = getNextVisibleItem(sel);
      i++;
    }

    // Running off the end lands on the last row.
    if (sel == null)
      sel = _getLastVisibleItem();

    return sel;
  }

  private DTreeItem _handlePageUp(DTreeItem c)
  {
    // Move a 'page' of items up the tree

    DTreeItem sel = null;

    int ic = _getRowsPerPage() - 1; // Subtract current row

    //-- If no previous item, return the first item

    sel = c;
    int i = 0;

    while ((i < ic) && (sel != null))
    {
      sel = getPreviousVisibleItem(sel);
      i++;
    }

    // Running off the top lands on the first row.
    if (sel == null)
      sel = _getFirstVisibleItem();

    return sel;
  }

  private DTreeItem _handleRight(DTreeItem c)
  {
    //-- Right arrow moves to the first child of an expanded node;
    //   it does not expand a collapsed node

    DTreeItem sel = null;

    if (c != null)
    {
      // Right never expands. It only enters an already expanded node.
      if (c.isExpandable() && c.isExpanded())
      {
        if (c.getItemCount() > 0)
          sel = c.getItem(0);
        else
          sel = null;
      }
    }

    return sel;
  }

  private DTreeItem _handleSpace(KeyEvent e, DTreeItem c)
  {
    DTreeItem sel = c;

    // A plain space adds the item to the selection and returns null, so nothing more happens. With
    // shift or ctrl, the item is returned for _updateSelection.
    if (!e.isShiftDown() && !e.isControlDown())
    {
      /* An UNMODIFIED SPACE KEY adds the focused item to the
        selection if it is not already selected.
      */

      DTreeSelection sels = getSelection();
      if (!sels.isSelected(c))
      {
        DTreeRangeSet rset = sels.getSelectionRanges();
        rset.addRange(new DTreeRange(c.getParent(), c.getIndex(), 1));
        sels.setSelectionRanges(rset);
      }

      sel = null; // No further processing required
    }

    // return the item for modified keys, null otherwise
    return sel;
  }

  private void _makeChildrenVisible(DTreeItem item)
  {
    //-- Bring the children on screen wherever possible,
    //   keeping the item itself visible

    DTreeItem last = _getLastVisibleItem(item);

    if (last == null) // No visible child
    {
      makeVisible(item);
      return;
    }

    // Make sure the view if properly laid out before we start querying it
    validate();

    Point p;

    p = getCanvasOrigin();

    int cy = p.y;

    /*-- Check to see if stuff is off the viewport or not --*/
    Rectangle r = getInnerBounds(); // Current inner geometry
    int y;

    y = item.getY();
    // The last revealed descendant is scrolled into view first.
    int ay = last.getY();
    int h = last.getHeight();
    Point sp = _convertCanvasToInner(0, ay);

    //-- If the item is above the inner boundary, set to top

    if (sp.y < 0)
    { // Move to top
      cy = -ay;
    }
    else if ((sp.y + h) > r.height)
      cy = r.height - (ay + h);


    // The expanded item itself takes priority: if showing its last child pushed it above the view,
    // it is scrolled back to the top.
    if (y < -cy) // If the top item is invisible, make visible
      cy = -y;

    if (cy != p.y) // Only position if required
      setCanvasOrigin(p.x, cy);
  }

  private void _paintItemImmediate(DTreeItem item)
  {
    if (item == null)
      return;

    // Items from another tree are ignored, because their coordinates do not belong to this canvas.
    if (item.getTree() != this)
      return; // Item does not belong to tree

    validate(); // Make sure the layout is up to date

    /** Paint the rectangle immediately **/
    /*-- Translate to coordinates of item in canvas
    --*/
    Point p = convertCanvasToOuter(item.getX(), item.getY());

    paintImmediate(p.x, p.y, item.getWidth(), item.getHeight());
  }

  private void _paintSelectionChanges(DTreeSelectionEvent e)
  {
    //-- Paint the previously selected single item, and the new selected
    //   single item

    DTreeRangeSet oldrange;
    DTreeRangeSet newrange;

    oldrange = e.getOldSelectionRanges();
    newrange = e.getNewSelectionRanges();

    //-- Extract the items

    DTreeItem o = _getSingleSelectedItem(oldrange);
    DTreeItem n = _getSingleSelectedItem(newrange);

    // Unless the change is from exactly one item to exactly one item, the whole tree is repainted.
    if ((o == null) || (n == null))
      repaint();
    else
    {
      _paintItemImmediate(o);
      _paintItemImmediate(n);
    }
  }

  private void _repairDecoration(Graphics g, DTreeItem par, DTreeDecoration d)
  {
    DTreeItem root;
    DTreeItem p;

    // Repaint the decoration of every ancestor below the root

    root = getRoot();

    p = par;

    // Walks up to but excluding the root, which has no decoration of its own.
    while (p != root)
    {
      int py = p.getY();

      g.translate(0, py);
      d.paintDecoration(g, p, p.getX(), p.getHeight());
      g.translate(0, -py);

      p = p.getParent();
    }
  }

  private void _setRoot(DTreeRootItem r)
  {
    if (_root != r)
    {
      if (_root != null)
      {
        // The old root is detached before the new one is attached, so the old model stops
        // reporting to this tree.
        _root.setTree(null);
        _root = null;
      }

      if (r != null)
      {
        _root = r;
        _root.setTree(this);
        // The root must be expanded, or none of its children would count as visible rows or be
        // reachable by isItemVisible.
        _root.setExpanded(true);  // Expand the root by default
      }

      invalidateCanvas();
    }
  }

  // Actually update the selection. Generate events etc
  private void _updateSelection(InputEvent e, DTreeItem c)
  {
    // If shift was down, extend the selection
    // Else if control was down, toggle it
    // Else, just set it

    DTreeSelection sel = getSelection();

    // Shift extends the selection, otherwise ctrl toggles the item, otherwise the selection is
    // replaced. A null item is passed through to the selection.
    if (e.isShiftDown())
      sel.extendSelection(c);
    else if (e.isControlDown())
      sel.toggleItem(c);
    else
      sel.selectItem(c);
  }
}
