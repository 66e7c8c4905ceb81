package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Image;

/**
 * A DoubleBuffer shared by many components: while its image is in use it
 * balks, returning no image, so the caller paints directly.
 */
public class BalkingDoubleBuffer extends DoubleBuffer
{
  protected synchronized Image getImage(Component comp, int width, int height)
  {
    // While the image is lent out, further requests get null and those callers paint directly.
    if (_inUse)
      return null;

    Image image = super.getImage(comp, width, height);
    // Only a handed-out image marks the buffer as in use.
    _inUse = (image != null);
    return image;
  }

  protected synchronized void releaseImage(Image image)
  {
    // Any release frees the buffer. The image passed in is not compared.
    _inUse = false;
  }

  private boolean _inUse;
}
