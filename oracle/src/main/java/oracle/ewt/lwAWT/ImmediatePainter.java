package oracle.ewt.lwAWT;

/**
 * A component that can paint a region at once, without waiting for the
 * AWT repaint.
 */
public interface ImmediatePainter
{
  /**
   * Paints the region now, clipped by parents and overlapping siblings.
   */
  void paintImmediate(int x, int y, int width, int height);

  /**
   * Paints the region now, without regard for overlapping siblings.
   */
  void paintImmediateUnclipped(int x, int y, int width, int height);
}
