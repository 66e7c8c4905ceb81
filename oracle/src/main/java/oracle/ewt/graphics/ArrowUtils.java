package oracle.ewt.graphics;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Arrow images.
 */
public class ArrowUtils
{
  /**
   * Returns a small black arrow pointing down on a transparent background.
   */
  public static synchronized Image getDownArrow()
  {
    // Built once and then shared. The synchronization makes all callers get the same image.
    if (_sDownArrow == null)
    {
      BufferedImage image = new BufferedImage(7, 4, BufferedImage.TYPE_INT_ARGB);
      for (int y = 0; y < 4; y++)
      {
        // Row y covers x = y to 6 - y, so the rows are 7, 5, 3 and 1 pixels wide, narrowing to the
        // tip.
        for (int x = y; x < 7 - y; x++)
          image.setRGB(x, y, 0xff000000);
      }
      _sDownArrow = image;
    }
    return _sDownArrow;
  }

  private ArrowUtils()
  {
  }

  private static Image _sDownArrow;
}
