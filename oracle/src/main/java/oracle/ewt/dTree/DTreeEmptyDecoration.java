package oracle.ewt.dTree;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

/**
 * DTreeEmptyDecoration is a sample tree item decoration that does nothing.
 */
public class DTreeEmptyDecoration implements DTreeDecoration
{
  /**
   * Returns the singleton instance.
   */
  public static DTreeEmptyDecoration getInstance()
  {
    // The instance is created lazily without synchronization, so concurrent first calls may build
    // more than one.
    if (_sDecoration != null)
      return _sDecoration; 
    _sDecoration = new DTreeEmptyDecoration();
    return _sDecoration;
  }

  /**
   * Returns null as the decoration insets.
   * @param tree    The tree owning this item.
   */
  public Insets getDecorationInsets(DTree tree)
  {
    // Null insets mean the decoration takes no space.
    return null;
  }

  /**
   * Paints the item decoration.
   * @param g       The Graphics object.
   * @param item    the item being decorated.
   * @param x       the x indentation of the item.
   * @param height  the height of the item.
   */
  public void paintDecoration(Graphics g, DTreeItem item, int x, int height)
  {
    // This decoration does nothing, making it useful as a spacer
    // in situations where indentation is not desired, but there 
    // are other decorations.
  }

  /**
   * Handles mouse events that occur on this item decoration.
   * DTreeEmptyDecoration does nothing.
   * @param event   The input event.
   * @param rowItem The item whose decoration received the event.
   */
  public void processMouseEvent(MouseEvent event, DTreeItem rowItem)
  {
  }

  private static DTreeEmptyDecoration _sDecoration;

  private DTreeEmptyDecoration()
  {
  }
}
