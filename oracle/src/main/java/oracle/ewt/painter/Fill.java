package oracle.ewt.painter;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A Fill paints the background of a component.
 */
public interface Fill
{
  /**
   * Returns true if the fill paints nothing, so that whatever lies behind
   * the component shows through.
   */
  boolean isTransparent();

  /**
   * Returns true if the fill depends on the component's size, so that the
   * component must be repainted when it is resized.
   */
  boolean damageOnResize();

  /**
   * Fills the given area of the component.
   */
  void fill(Graphics g, Component comp, int x, int y, int width, int height);
}
