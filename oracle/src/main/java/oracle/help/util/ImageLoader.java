package oracle.help.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

/**
 * Loads images stored as resources beside a component's class.
 */
public class ImageLoader
{
  /**
   * Loads the image at the path relative to the component's class and waits until it is read;
   * returns null when there is no such resource.
   */
  public static Image loadImage(Component comp, String path)
  {
    URL url = comp.getClass().getResource(path);
    if (url == null)
      return null;
    Image image = comp.getToolkit().getImage(url);
    MediaTracker tracker = new MediaTracker(comp);
    tracker.addImage(image, 0);
    try
    {
      // Blocks until the image is read or fails. An interrupt ends the wait early, and the image
      // is then returned as far as it was read.
      tracker.waitForID(0);
    }
    catch (InterruptedException e)
    {
    }
    return image;
  }
}
