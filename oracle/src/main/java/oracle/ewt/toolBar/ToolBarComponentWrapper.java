package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Item holding a plain AWT component. The toolbar adds the component as
 * its child; the item places and sizes it where the layout puts the item.
 */
class ToolBarComponentWrapper extends ToolBarBaseItem
{
  ToolBarComponentWrapper(Component comp)
  {
    _comp = comp;
  }

  public Component getComponent()
  {
    return _comp;
  }

  public Dimension getPreferredSize()
  {
    // Size comes from the component.
    return _comp.getPreferredSize();
  }

  public Dimension getSize()
  {
    return _comp.getSize();
  }

  public boolean isVisible()
  {
    return _comp.isVisible();
  }

  /**
   * The component paints itself as a child of the toolbar.
   */
  public void paint(Graphics g)
  {
  }

  /**
   * Move the item to canvas point x, y and the component to the matching
   * point of the toolbar.
   */
  void setLocation(int x, int y)
  {
    super.setLocation(x, y);

    ToolBar parent = getParent();
    // With no toolbar only the stored location changes.
    if (parent != null)
    {
      // The component is a child of the toolbar, so the canvas point is converted.
      Point p = parent.convertCanvasToOuter(x, y);
      _comp.setLocation(p.x, p.y);
    }
  }

  void setSize(int width, int height)
  {
    // Unlike the base, this never lays out the toolbar again; the stored size and the component
    // always match.
    storeSize(width, height);
    _comp.setSize(width, height);
  }

  private Component _comp;
}
