package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * An item of a ToolBar. The toolbar places its items itself and hands them
 * its mouse events; locations and mouse points are in the toolbar's canvas
 * coordinates.
 */
public abstract class ToolBarItem
{
  /**
   * Return the AWT component of this item, or null if the item is drawn
   * by the toolbar.
   */
  public abstract Component getComponent();

  /**
   * Return the help text shown as the item's tool tip, or null.
   */
  public abstract String getHelpText();

  /**
   * Return the item's id, -1 for none.
   */
  public abstract int getID();

  /**
   * Top-left corner in canvas coordinates.
   */
  public abstract Point getLocation();

  /**
   * Return the toolbar holding this item, or null.
   */
  public abstract ToolBar getParent();

  public abstract Dimension getPreferredSize();

  public abstract Dimension getSize();

  /**
   * Return true if the canvas point x, y lies on this item.
   */
  public abstract boolean inside(int x, int y);

  public abstract boolean isVisible();

  /**
   * ToolBarBaseItem returns false from each of these; ToolBarButton returns true from press,
   * release and drag.
   */
  public abstract boolean mouseDragged(MouseEvent me, int x, int y);

  public abstract boolean mouseEntered(MouseEvent me, int x, int y);

  public abstract boolean mouseExited(MouseEvent me, int x, int y);

  public abstract boolean mouseMoved(MouseEvent me, int x, int y);

  public abstract boolean mousePressed(MouseEvent me, int x, int y);

  public abstract boolean mouseReleased(MouseEvent me, int x, int y);

  /**
   * Paint the item at its location; g is in canvas coordinates.
   */
  public abstract void paint(Graphics g);

  /**
   * Package-private: only code of this package places and sizes items.
   */
  abstract void setLocation(int x, int y);

  /**
   * Called by the toolbar on adding (parent) or removing (null) the item.
   */
  protected abstract void setParent(ToolBar parent);

  /**
   * ToolBarBaseItem lays out a valid toolbar again on a change; the component wrapper also resizes
   * its component.
   */
  abstract void setSize(int width, int height);
}
