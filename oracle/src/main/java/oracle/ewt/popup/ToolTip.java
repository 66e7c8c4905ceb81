package oracle.ewt.popup;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * A component that shows a tool tip value. Implementations must be
 * Components.
 * @see ToolTipManager
 */
public interface ToolTip
{
  /**
   * The background colour of tool tips.
   */
  public static final Color TOOLTIP_BACKGROUND = SystemColor.info;

  /**
   * Sets the value to show.
   */
  public void setToolTipValue(Object value);
}
