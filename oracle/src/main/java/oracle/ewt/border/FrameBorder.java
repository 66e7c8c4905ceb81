package oracle.ewt.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.graphics.frame.FramePainter;

/**
 * A frame of the given thickness on all sides, drawn by a frame painter in
 * the component's foreground colour.
 */
public class FrameBorder extends Border
{
  /**
   * Creates a frame around the given inner border, which may be null.
   */
  public FrameBorder(int thickness, FramePainter painter, Border inner)
  {
    super(inner);
    _thickness = thickness;
    _painter = painter;
  }

  protected Insets getBorderInsets()
  {
    // The same thickness applies on all four sides. A new Insets is made each call, because
    // Border.getInsets adds into it.
    return new Insets(_thickness, _thickness, _thickness, _thickness);
  }

  protected void paintBorder(Component comp, Graphics g,
                             int x, int y, int width, int height)
  {
    // The caller's colour is saved and restored around painting the frame.
    Color c = g.getColor();
    g.setColor(comp.getForeground());
    _painter.paint(g, x, y, width, height, _thickness);
    g.setColor(c);
  }

  private int _thickness;
  private FramePainter _painter;
}
