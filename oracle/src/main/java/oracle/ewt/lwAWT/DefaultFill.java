package oracle.ewt.lwAWT;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import oracle.ewt.painter.Fill;

/**
 * The default fill: either the component's background colour (opaque) or
 * nothing (transparent).  Both are shared instances.
 */
public class DefaultFill implements Fill
{
  /**
   * Returns the shared fill painting the component's background colour.
   */
  public static Fill getOpaqueFill()
  {
    return _sOpaque;
  }

  /**
   * Returns the shared fill painting nothing.
   */
  public static Fill getTransparentFill()
  {
    return _sTransparent;
  }

  public boolean isTransparent()
  {
    return _transparent;
  }

  public boolean damageOnResize()
  {
    // Both instances return false, since a solid background or no fill does not depend on the
    // component's size.
    return false;
  }

  public void fill(Graphics g, Component comp, int x, int y, int width, int height)
  {
    // The transparent fill leaves the existing pixels untouched.
    if (_transparent)
      return;

    Color c = g.getColor();
    g.setColor(comp.getBackground());
    g.fillRect(x, y, width, height);
    // Puts back the colour the caller had set.
    g.setColor(c);
  }

  private DefaultFill(boolean transparent)
  {
    _transparent = transparent;
  }

  /**
   * These are the only two instances. The transparency flag is set once here.
   */
  private static final Fill _sOpaque = new DefaultFill(false);
  private static final Fill _sTransparent = new DefaultFill(true);

  private boolean _transparent;
}
