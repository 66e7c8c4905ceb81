package oracle.ewt.graphics.frame;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints a rectangular frame whose top and left edges take one colour and
 * whose bottom and right edges take another, both derived from the current
 * colour of the Graphics.
 */
public abstract class FramePainter
{
  /**
   * Paints a frame of the given thickness just inside the rectangle.
   */
  public void paint(Graphics g, int x, int y, int width, int height, int thickness)
  {
    Color base = g.getColor();
    Color topLeft = getTopLeftColor(base);
    Color bottomRight = getBottomRightColor(base);

    // Each pass draws one ring and steps one pixel inward on every side. It stops early once the
    // rectangle collapses: width 5 with thickness 4 draws rings 5, 3 and 1 wide.
    for (int i = 0; i < thickness && width > 0 && height > 0; i++)
    {
      g.setColor(topLeft);
      g.drawLine(x, y, x + width - 1, y);
      g.drawLine(x, y, x, y + height - 1);
      // The bottom and right edges are drawn last, so they own the bottom-left and top-right
      // corner pixels.
      g.setColor(bottomRight);
      g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
      g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
      x++;
      y++;
      width -= 2;
      height -= 2;
    }
    // Puts back the colour the caller had set.
    g.setColor(base);
  }

  /**
   * Returns the colour of the top and left edges.
   */
  protected abstract Color getTopLeftColor(Color base);

  /**
   * Returns the colour of the bottom and right edges.
   */
  protected abstract Color getBottomRightColor(Color base);
}
