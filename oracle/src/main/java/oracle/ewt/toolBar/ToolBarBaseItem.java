package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Base of the items the toolbar draws itself: keeps the item's place,
 * size, id, enabled state and toolbar. Its preferred size is its stored
 * size.
 */
public abstract class ToolBarBaseItem extends ToolBarItem
{
  public ToolBarBaseItem()
  {
  }

  /**
   * Base items have no component.
   */
  public Component getComponent()
  {
    return null;
  }

  public String getHelpText()
  {
    return null;
  }

  public int getID()
  {
    return _id;
  }

  public Point getLocation()
  {
    return new Point(_x, _y);
  }

  public ToolBar getParent()
  {
    return _parent;
  }

  public Dimension getPreferredSize()
  {
    return getSize();
  }

  public Dimension getSize()
  {
    // A new Dimension each call, so callers may change it in place.
    return new Dimension(_width, _height);
  }

  public boolean inside(int x, int y)
  {
    // Right and bottom edges are excluded. E.g. x 10, width 20 covers 10 to 29; a zero width
    // covers nothing.
    return (x >= _x) && (x < _x + _width) && (y >= _y) && (y < _y + _height);
  }

  public boolean isVisible()
  {
    return true;
  }

  /**
   * Return true if the item and its toolbar (if any) are enabled.
   */
  public boolean isEnabled()
  {
    return _enabled && ((_parent == null) || _parent.isEnabled());
  }

  /**
   * Enable or disable the item; a change repaints it.
   */
  public void setEnabled(boolean enabled)
  {
    // Setting the same state repaints nothing.
    if (_enabled != enabled)
    {
      _enabled = enabled;
      paintItem();
    }
  }

  public boolean mouseDragged(MouseEvent me, int x, int y)
  {
    return false;
  }

  public boolean mouseEntered(MouseEvent me, int x, int y)
  {
    return false;
  }

  public boolean mouseExited(MouseEvent me, int x, int y)
  {
    return false;
  }

  public boolean mouseMoved(MouseEvent me, int x, int y)
  {
    return false;
  }

  public boolean mousePressed(MouseEvent me, int x, int y)
  {
    return false;
  }

  public boolean mouseReleased(MouseEvent me, int x, int y)
  {
    return false;
  }

  /**
   * Repaint this item's area of its toolbar.
   */
  void paintItem()
  {
    if (_parent != null)
      _parent.repaintCanvas(_x, _y, _width, _height);
  }

  void setID(int id)
  {
    _id = id;
  }

  void setLocation(int x, int y)
  {
    _x = x;
    _y = y;
  }

  protected void setParent(ToolBar parent)
  {
    _parent = parent;
  }

  /**
   * Resize the item. A new size lays out a valid toolbar again, e.g. when
   * an icon's size arrives; during the toolbar's own layout it is invalid.
   */
  void setSize(int width, int height)
  {
    // An unchanged size returns here, so no layout or repaint follows.
    if ((width == _width) && (height == _height))
      return;

    storeSize(width, height);
    if ((_parent != null) && _parent.isValid())
    {
      // Invalidated first, because validate lays out only an invalid container.
      _parent.invalidate();
      _parent.validate();
      _parent.repaint();
    }
  }

  /**
   * Store the size without laying the toolbar out again.
   */
  void storeSize(int width, int height)
  {
    _width = width;
    _height = height;
  }

  private ToolBar _parent;
  private int _x;
  private int _y;
  private int _width;
  private int _height;
  /**
   * -1 means no id.
   */
  private int _id = -1;
  private boolean _enabled = true;
}
