package oracle.ewt.graphics.frame;

import java.awt.Color;

/**
 * Paints a frame in the current colour.
 */
public class PlainFramePainter extends FramePainter
{
  /**
   * Returns the shared painter.
   */
  public static PlainFramePainter getFramePainter()
  {
    return _sPainter;
  }

  protected Color getTopLeftColor(Color base)
  {
    // Both edges keep the base colour, giving a flat solid outline of the given thickness.
    return base;
  }

  protected Color getBottomRightColor(Color base)
  {
    return base;
  }

  private PlainFramePainter()
  {
  }

  private static final PlainFramePainter _sPainter = new PlainFramePainter();
}
