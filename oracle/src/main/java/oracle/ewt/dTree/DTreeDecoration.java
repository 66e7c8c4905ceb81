package oracle.ewt.dTree;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

/**
 * Draws what a tree shows around its rows, such as connecting lines.
 */
public interface DTreeDecoration
{
  /**
   * Returns the room the decoration takes around the rows, or null for none.
   */
  public Insets getDecorationInsets(DTree tree);

  /**
   * Paints the decoration of an item's row, with the graphics translated
   * to the top of the row.
   * @param x      the x position of the item.
   * @param height the height of the item.
   */
  public void paintDecoration(Graphics g, DTreeItem item, int x, int height);

  /**
   * Handles a mouse press on an item's row, in row coordinates; consumes
   * the event to keep it from the item.
   */
  public void processMouseEvent(MouseEvent e, DTreeItem item);
}
