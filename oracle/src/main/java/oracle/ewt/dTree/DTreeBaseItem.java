package oracle.ewt.dTree;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Base class of tree items.
 * <P>
 * It keeps the item's parent and index, and shows the item as one row:
 * an expand/collapse mark in the first indent-wide cell for expandable
 * items, then the icon and the label given by getIcon() and getLabel().
 * A click on the mark expands or collapses the item; a double-click
 * does the same for a parent and activates a leaf.  Keys on the focused
 * item: Right or + expands, Left or - collapses, Enter expands or
 * collapses a parent and activates a leaf.
 * <P>
 * Children of a DTreeDeferringParent take their position and row height
 * from that parent.  A subclass with children overrides getItemCount,
 * getItem, getItemAt, getSubTreeHeight and layout.
 */
public abstract class DTreeBaseItem implements DTreeItem
{
  public DTreeItem getParent()
  {
    return _parent;
  }

  public int getIndex()
  {
    return _index;
  }

  public void setIndex(int index)
  {
    _index = index;
  }

  /**
   * Returns the tree of the parent; a root overrides this.
   */
  public DTree getTree()
  {
    return (_parent == null) ? null : _parent.getTree();
  }

  public int getItemCount()
  {
    return 0;
  }

  public DTreeItem getItem(int index)
  {
    return null;
  }

  /**
   * Returns this item if y lies within its row.
   */
  public DTreeItem getItemAt(int x, int y)
  {
    return (y >= 0 && y < getHeight()) ? this : null;
  }

  public boolean isExpandable()
  {
    return getItemCount() > 0;
  }

  public boolean isExpanded()
  {
    return _expanded;
  }

  /**
   * Expands or collapses the item, unless a listener of the tree
   * cancels the change.  A deferring parent is told of the change.
   */
  public void setExpanded(boolean expanded)
  {
    // Doing nothing when the state already matches keeps listeners from hearing about a
    // non-change. Only expanding needs children; collapsing is allowed even when isExpandable() is
    // false.
    if (expanded == isExpanded() || (expanded && !isExpandable()))
      return;

    DTree tree = getTree();
    // A true result from the tree leaves the state unchanged, and neither the parent nor the tree
    // is told anything further.
    if (tree != null && tree.itemExpansionChanging(this, expanded))
      return;

    // The flag is set before the parent and tree are told, so they read the new state when they
    // lay out again.
    _expanded = expanded;
    if (_parent instanceof DTreeDeferringParent)
      ((DTreeDeferringParent)_parent).childExpansionChanged(this);
    if (tree != null)
      tree.itemExpansionChanged(this, expanded);
  }

  /**
   * Returns the x position: the decoration inset for the root, the
   * parent's x for top rows, one indent more for deeper rows.
   */
  public int getX()
  {
    DTree tree = getTree();
    if (tree == null)
      return 0;

    if (_parent == null)
    {
      Insets ins = tree.getDecoration().getDecorationInsets(tree);
      // Null insets mean the decoration takes no room, so the root then sits at 0.
      return (ins == null) ? 0 : ins.left;
    }

    if (_parent instanceof DTreeDeferringParent)
      return ((DTreeDeferringParent)_parent).getChildX(_index);

    int x = _parent.getX();
    // Top rows share the root's x; the indent starts only from the second level.
    if (_parent == tree.getRoot())
      return x;
    if (_parent instanceof DTreeSimpleParent)
      return x + ((DTreeSimpleParent)_parent).getChildrenXOffset(tree.getIndentWidth());
    return x + tree.getIndentWidth();
  }

  public int getY()
  {
    if (_parent instanceof DTreeDeferringParent)
      return ((DTreeDeferringParent)_parent).getChildY(_index);
    return _y;
  }

  public void layout(int x, int y)
  {
    _y = y;
  }

  /**
   * Returns the width of the row: mark cell, icon and label.
   */
  public int getWidth()
  {
    String label = getLabel();
    // With indent 16 and a 16-wide icon, the label starts at 16 + 16 + 2 = 34; margins add 4,
    // giving 38 plus the text width.
    int w = _getLabelX() + 2 * getLabelMarginThickness();
    if (label != null)
      w += _getFontMetrics().stringWidth(label);
    return w;
  }

  /**
   * Returns the row height; the root, which is not a row, has none.
   */
  public int getHeight()
  {
    if (_parent == null)
      return 0;
    if (_parent instanceof DTreeDeferringParent)
      return ((DTreeDeferringParent)_parent).getChildHeight();

    int h = _getFontMetrics().getHeight() + 2 * getLabelMarginThickness();
    // A 15-high font gives 15 + 4 = 19; anything under 18 is raised to 18 so the mark and icons
    // fit.
    return Math.max(h, _MIN_ROW_HEIGHT);
  }

  public int getSubTreeHeight()
  {
    return getHeight();
  }

  /**
   * Paints the row: the mark of an expandable item, the icon, and the
   * label, highlighted when selected and outlined when focused.
   */
  public void paint(Graphics g, boolean selected, boolean focused)
  {
    DTree tree = getTree();
    Color color = g.getColor();
    int h = getHeight();
    int indent = (tree == null) ? 0 : tree.getIndentWidth();
    Color fg = (tree == null) ? Color.black : tree.getForeground();
    if (fg == null)
      fg = Color.black;

    if (isExpandable())
    {
      // This centres the 8x8 mark in the first indent cell. With indent 16 and height 18, mx = 4
      // and my = 5.
      int mx = indent / 2 - 4, my = h / 2 - 4;
      g.setColor((tree == null || tree.getBackground() == null) ?
                 Color.white : tree.getBackground());
      g.fillRect(mx, my, 8, 8);
      g.setColor(Color.gray);
      g.drawRect(mx, my, 8, 8);
      g.setColor(fg);
      g.drawLine(mx + 2, my + 4, mx + 6, my + 4);
      // The vertical bar is drawn only when collapsed, so a collapsed item shows a plus and an
      // expanded one a minus.
      if (!isExpanded())
        g.drawLine(mx + 4, my + 2, mx + 4, my + 6);
    }

    Image icon = getIcon();
    if (icon != null)
      g.drawImage(icon, indent, (h - icon.getHeight(tree)) / 2, tree);

    String label = getLabel();
    if (label != null)
    {
      FontMetrics fm = _getFontMetrics();
      int lx = _getLabelX();
      int lw = fm.stringWidth(label) + 2 * getLabelMarginThickness();
      g.setFont(fm.getFont());
      if (selected)
      {
        g.setColor(SystemColor.textHighlight);
        g.fillRect(lx, 0, lw, h);
        g.setColor(SystemColor.textHighlightText);
      }
      else
        g.setColor(fg);
      g.drawString(label, lx + getLabelMarginThickness(),
                   (h - fm.getHeight()) / 2 + fm.getAscent());
      if (focused)
      {
        g.setColor(selected ? SystemColor.textHighlightText : fg);
        // drawRect covers width + 1 by height + 1 pixels, so 1 is taken off to stay inside the
        // highlighted box.
        g.drawRect(lx, 0, lw - 1, h - 1);
      }
    }
    // The decoration of the next row draws with the colour it finds
    g.setColor(color);
  }

  /**
   * Expands, collapses or activates the item on a key press.
   */
  public void processKeyEvent(KeyEvent e)
  {
    // Key releases and typed keys are ignored, so each press acts once.
    if (e.getID() != KeyEvent.KEY_PRESSED)
      return;

    switch (e.getKeyCode())
    {
    case KeyEvent.VK_RIGHT:
    case KeyEvent.VK_ADD:
    case KeyEvent.VK_PLUS:
      // When there is nothing to do, the method returns before consume(), so the key still reaches
      // the tree.
      if (!isExpandable() || isExpanded())
        return;
      setExpanded(true);
      break;

    case KeyEvent.VK_LEFT:
    case KeyEvent.VK_SUBTRACT:
    case KeyEvent.VK_MINUS:
      if (!isExpanded())
        return;
      setExpanded(false);
      break;

    case KeyEvent.VK_ENTER:
      _toggleOrActivate();
      break;

    default:
      return;
    }
    // Only keys that were acted on are consumed.
    e.consume();
  }

  /**
   * On a press on the mark, expands or collapses the item; on a
   * double-click, does the same for a parent and activates a leaf.
   */
  public void processMouseEvent(MouseEvent e)
  {
    if (e.getID() != MouseEvent.MOUSE_PRESSED)
      return;

    DTree tree = getTree();
    // Coordinates are relative to the row, so the mark is the first indent-wide cell. A press
    // there toggles the item even without a double-click.
    if (isExpandable() && tree != null &&
        e.getX() >= 0 && e.getX() < tree.getIndentWidth())
    {
      setExpanded(!isExpanded());
      e.consume();
    }
    else if (e.getClickCount() == 2)
    {
      _toggleOrActivate();
      e.consume();
    }
  }

  public void itemAdded(DTreeItem parent, int index)
  {
    _parent = parent;
    _index = index;
  }

  public void itemRemoved()
  {
    // The index is left as it was; only itemAdded sets it again.
    _parent = null;
  }

  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Returns the label shown in the row, or null.
   */
  protected String getLabel()
  {
    return null;
  }

  /**
   * Returns the icon shown in the row, or null.
   */
  protected Image getIcon()
  {
    return null;
  }

  /**
   * Returns the space around the label text.
   */
  protected int getLabelMarginThickness()
  {
    return 2;
  }

  private void _toggleOrActivate()
  {
    if (isExpandable())
      setExpanded(!isExpanded());
    else
    {
      DTree tree = getTree();
      if (tree != null)
        tree.itemActivate(this);
    }
  }

  private int _getLabelX()
  {
    DTree tree = getTree();
    int x = (tree == null) ? 0 : tree.getIndentWidth();
    Image icon = getIcon();
    if (icon != null)
      x += Math.max(0, icon.getWidth(tree)) + _ICON_GAP;
    return x;
  }

  private FontMetrics _getFontMetrics()
  {
    DTree tree = getTree();
    Font f = (tree == null) ? null : tree.getFont();
    if (f == null)
      f = _DEFAULT_FONT;
    // With no tree there is no component to ask, so the default toolkit measures the font.
    return (tree == null) ? Toolkit.getDefaultToolkit().getFontMetrics(f) :
                            tree.getFontMetrics(f);
  }

  private static final int  _MIN_ROW_HEIGHT = 18;
  private static final int  _ICON_GAP = 2;
  private static final Font _DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

  private DTreeItem _parent;
  private int       _index;
  private int       _y;
  private boolean   _expanded;
}
