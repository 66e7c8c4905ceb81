package oracle.ewt.graphics;

import java.awt.Graphics;

/**
 * Drawing helpers.
 */
public class GraphicUtils
{
  /**
   * Draws a dotted focus rectangle with the graphics' colour around the area
   * x, y, width, height.
   */
  public static void drawFocusRect(Graphics g, int x, int y, int width, int height)
  {
    // An empty or negative area draws nothing.
    if ((width <= 0) || (height <= 0))
      return;
    // These are the inclusive last pixels: x = 10 and width = 5 give right = 14.
    int right = x + width - 1;
    int bottom = y + height - 1;
    // Dots fall on every second pixel from x. Whether the far corner gets a dot depends on whether
    // width is odd.
    for (int i = x; i <= right; i += 2)
    {
      g.drawLine(i, y, i, y);
      g.drawLine(i, bottom, i, bottom);
    }
    for (int j = y; j <= bottom; j += 2)
    {
      g.drawLine(x, j, x, j);
      g.drawLine(right, j, right, j);
    }
  }

  private GraphicUtils()
  {
  }
}
