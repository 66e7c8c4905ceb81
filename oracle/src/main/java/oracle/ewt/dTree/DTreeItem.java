package oracle.ewt.dTree;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A node of a DTree.
 * <P>
 * An item knows its parent, its index in that parent and its children;
 * it lays itself out at a position given in canvas coordinates, paints
 * its row and handles the key and mouse events the tree passes to it.
 * An item is activated by the user (double-click or Enter on a leaf),
 * which the item reports through DTree.itemActivate.
 */
public interface DTreeItem
{
  /**
   * Returns the parent item, or null for a root or a removed item.
   */
  public DTreeItem getParent();

  /**
   * Returns the index of the item in its parent.
   */
  public int getIndex();

  /**
   * Sets the index of the item in its parent.
   */
  public void setIndex(int index);

  /**
   * Returns the tree showing the item, or null.
   */
  public DTree getTree();

  /**
   * Returns the number of children.
   */
  public int getItemCount();

  /**
   * Returns the index'th child, or null.
   */
  public DTreeItem getItem(int index);

  /**
   * Returns the item of this subtree at a point given relative to
   * the top of this item, or null.
   */
  public DTreeItem getItemAt(int x, int y);

  /**
   * Returns true if the children are shown.
   */
  public boolean isExpanded();

  /**
   * Shows or hides the children.
   */
  public void setExpanded(boolean expanded);

  /**
   * Returns true if the item has children to show.
   */
  public boolean isExpandable();

  /**
   * Returns the x position of the item's row in canvas coordinates.
   */
  public int getX();

  /**
   * Returns the y position of the item's row in canvas coordinates.
   */
  public int getY();

  /**
   * Returns the width of the item's row.
   */
  public int getWidth();

  /**
   * Returns the height of the item's row.
   */
  public int getHeight();

  /**
   * Returns the height of the item's row plus the rows of its shown
   * descendants.
   */
  public int getSubTreeHeight();

  /**
   * Lays the item (and its shown descendants) out at x, y.
   */
  public void layout(int x, int y);

  /**
   * Paints the item's row, with the graphics translated to its top left.
   */
  public void paint(Graphics g, boolean selected, boolean focused);

  /**
   * Handles a key event sent to the focused item.
   */
  public void processKeyEvent(KeyEvent e);

  /**
   * Handles a mouse press, in coordinates relative to the item.
   */
  public void processMouseEvent(MouseEvent e);

  /**
   * Called when the item was added to a parent at an index.
   */
  public void itemAdded(DTreeItem parent, int index);

  /**
   * Called when the item was removed from its parent.
   */
  public void itemRemoved();

  /**
   * Copies the item.
   */
  public Object clone() throws CloneNotSupportedException;
}
