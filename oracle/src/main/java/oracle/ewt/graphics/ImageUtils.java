package oracle.ewt.graphics;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Image helpers.
 */
public class ImageUtils
{
  /**
   * Returns a greyed, lightened copy of the image, as drawn for a disabled
   * item.
   */
  public static Image createDisabledImage(Image image)
  {
    return Toolkit.getDefaultToolkit().createImage(
      new FilteredImageSource(image.getSource(), new DisabledFilter()));
  }

  private ImageUtils()
  {
  }

  /* Turns every pixel into a light grey of its brightness, keeping alpha. */
  private static class DisabledFilter extends RGBImageFilter
  {
    DisabledFilter()
    {
      // The result ignores x and y, so the filter may be applied to colour map entries instead of
      // pixels.
      canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb)
    {
      // Weighted brightness at 30, 59 and 11 percent of red, green and blue, in 0 to 255.
      int grey = (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59
                  + (rgb & 0xff) * 11) / 100;
      // Squeezes into 128 to 255, which lightens the image: black becomes 128 and white stays 255.
      grey = 128 + grey / 2;
      // Alpha is kept, so transparent pixels stay transparent.
      return (rgb & 0xff000000) | (grey << 16) | (grey << 8) | grey;
    }
  }
}
