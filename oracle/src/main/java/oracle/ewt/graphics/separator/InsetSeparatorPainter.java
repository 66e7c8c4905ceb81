package oracle.ewt.graphics.separator;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints an etched horizontal separator: a dark upper half and a light
 * lower half, derived from the current colour of the Graphics.
 */
public class InsetSeparatorPainter
{
  /**
   * Returns the shared painter.
   */
  public static InsetSeparatorPainter getSeparatorPainter()
  {
    return _sPainter;
  }

  /**
   * Paints the separator in the given rectangle.
   */
  public void paint(Graphics g, int x, int y, int width, int thickness)
  {
    Color base = g.getColor();
    // The dark part rounds up: thickness 3 gives two dark rows and one light row, and thickness 1
    // gives only the dark row.
    int dark = (thickness + 1) / 2;
    g.setColor(base.darker());
    g.fillRect(x, y, width, dark);
    g.setColor(base.brighter());
    g.fillRect(x, y + dark, width, thickness - dark);
    // Puts back the colour the caller had set.
    g.setColor(base);
  }

  private InsetSeparatorPainter()
  {
  }

  private static final InsetSeparatorPainter _sPainter = new InsetSeparatorPainter();
}
