package oracle.ewt.graphics.frame;

import java.awt.Color;

/**
 * Paints the sunken frame of a pressed button: dark top and left, light bottom and right.
 */
public class ArmedButtonFramePainter extends FramePainter
{
  /**
   * Returns the shared painter.
   */
  public static ArmedButtonFramePainter getFramePainter()
  {
    return _sPainter;
  }

  protected Color getTopLeftColor(Color base)
  {
    // Dark over light reads as pressed in, the reverse of ButtonFramePainter.
    return base.darker();
  }

  protected Color getBottomRightColor(Color base)
  {
    return base.brighter();
  }

  private ArmedButtonFramePainter()
  {
  }

  /**
   * Stateless, so one instance serves every caller.
   */
  private static final ArmedButtonFramePainter _sPainter = new ArmedButtonFramePainter();
}
