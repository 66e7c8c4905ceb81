package oracle.ewt.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Utility methods for windows.
 */
public class WindowUtils {
  /**
   * Returns the parent frame of the specified component.
   */
  public static Frame parentFrame(Component component) {
    // Walks up the containment chain and returns the nearest enclosing Frame, which may be the
    // component itself; null if none.
    for( ; component != null; component = component.getParent()) {
      if (component instanceof Frame) {
        return (Frame)component;
      }
    }
    return null;
  }

  /**
   * Centers the specified window on screen so as to be in the middle
   * of an enclosing component.
   *
   * @param window the window to be centered
   * @param container the component to be used as the centering guide
   */
  public static void centerWindow(Window window, Component container) {
    // getLocationOnScreen throws unless the component is showing, so a hidden or null container
    // leaves the window where it is.
    if ((container == null) || !container.isShowing()) {
      return;
    }

    Point p = container.getLocationOnScreen();
    Dimension parentSize = container.getSize();
    Dimension windowSize = window.getSize();

    int x, y;
    // Horizontal slack is split evenly, e.g. a 600-wide container and a 200-wide window give x =
    // p.x + 200.
    x = p.x + (parentSize.width - windowSize.width) / 2;
    // Vertical slack is divided by 3, not 2, so the window sits above true center: 400 of slack
    // puts it 133 below the container's top.
    y = p.y + (parentSize.height - windowSize.height) / 3;

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // if we would lay past the borders of the screen
    // place us on the borders of the screen instead.
    if (x + windowSize.width > screenSize.width) {
      x = screenSize.width - windowSize.width;
    }
    if (x < 0) {
      x = 0;
    }

    if (y + windowSize.height > screenSize.height) {
      y = screenSize.height - windowSize.height;
    }
    if (y < 0) {
      y = 0;
    }

    window.setLocation(x, y);
  }
  
  /**
  * Returns the parent Window of a Component
  */
  public static Window getWindow(Component c) {
    // Same walk as parentFrame but stops at any Window, so a Dialog is returned before its owning
    // Frame.
    for ( ; c != null; c = c.getParent()) {
      if (c instanceof Window) {
        return (Window)c;
      }
    }
    return null;
  }
}
