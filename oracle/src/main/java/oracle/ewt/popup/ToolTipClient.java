package oracle.ewt.popup;

import java.awt.Component;

/**
 * Supplies the tool tip of a component, depending on the mouse position.
 * @see ToolTipManager#registerComponent(Component, ToolTipClient)
 */
public interface ToolTipClient
{
  /**
   * Returns the tool tip site for the point x, y of the component, or
   * null for no tool tip there.
   */
  public ToolTipSite getToolTipSite(Component comp, int x, int y);
}
