package oracle.ewt.graphics.frame;

import java.awt.Color;

/**
 * Paints the raised frame of a released button: light top and left, dark bottom and right.
 */
public class ButtonFramePainter extends FramePainter
{
  /**
   * Returns the shared painter.
   */
  public static ButtonFramePainter getFramePainter()
  {
    return _sPainter;
  }

  protected Color getTopLeftColor(Color base)
  {
    // Light top and left over dark bottom and right reads as raised. Swapping them gives the armed
    // look.
    return base.brighter();
  }

  protected Color getBottomRightColor(Color base)
  {
    return base.darker();
  }

  private ButtonFramePainter()
  {
  }

  private static final ButtonFramePainter _sPainter = new ButtonFramePainter();
}
