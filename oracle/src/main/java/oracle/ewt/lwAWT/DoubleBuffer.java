package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Image;

/**
 * An off-screen image that painting goes through to avoid flicker.  The
 * image grows to the largest size asked for.
 */
public class DoubleBuffer
{
  /**
   * Returns an image at least width x height, or null if none can be had.
   * Every image obtained must be given back with releaseImage.
   */
  protected Image getImage(Component comp, int width, int height)
  {
    Image image = _image;
    if (image == null ||
        image.getWidth(null) < width || image.getHeight(null) < height)
    {
      if (image != null)
      {
        // Each side keeps the larger of the old and requested sizes, so a 100x50 image asked for
        // 80x70 is replaced by one of 100x70.
        width = Math.max(width, image.getWidth(null));
        height = Math.max(height, image.getHeight(null));
      }
      image = comp.createImage(width, height);
      // When createImage returns null, the old image stays cached and null is returned.
      if (image != null)
        _image = image;
    }
    return image;
  }

  /**
   * Gives back an image obtained from getImage.
   */
  protected void releaseImage(Image image)
  {
  }

  private Image _image;
}
