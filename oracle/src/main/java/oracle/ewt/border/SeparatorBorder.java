package oracle.ewt.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.graphics.separator.InsetSeparatorPainter;

/**
 * A separator line along the top (position 0) or the bottom (position 1)
 * of the component.
 */
public class SeparatorBorder extends Border
{
  /**
   * Creates a separator of the given thickness at the given position.
   */
  public SeparatorBorder(int thickness, InsetSeparatorPainter painter, int position)
  {
    this(thickness, painter, position, null);
  }

  /**
   * Creates a separator around the given inner border, which may be null.
   */
  public SeparatorBorder(int thickness, InsetSeparatorPainter painter,
                         int position, Border inner)
  {
    super(inner);
    _thickness = thickness;
    _painter = painter;
    // Any position other than 1 puts the separator at the top.
    _bottom = (position == 1);
  }

  protected Insets getBorderInsets()
  {
    return _bottom ? new Insets(0, 0, _thickness, 0) :
                     new Insets(_thickness, 0, 0, 0);
  }

  protected void paintBorder(Component comp, Graphics g,
                             int x, int y, int width, int height)
  {
    Color c = g.getColor();
    g.setColor(comp.getBackground());
    // At the bottom the separator fills the last thickness rows. For example, a height of 20 and a
    // thickness of 2 start it at y + 18.
    _painter.paint(g, x, _bottom ? y + height - _thickness : y, width, _thickness);
    g.setColor(c);
  }

  private int _thickness;
  private InsetSeparatorPainter _painter;
  private boolean _bottom;
}
