package oracle.ewt.lwAWT;

import java.awt.Graphics;

/**
 * A component whose interior, between its background and its children,
 * is painted by a hook.
 */
public interface InteriorPainter
{
  /**
   * Paints the interior of the component.
   */
  void paintInterior(Graphics g);
}
