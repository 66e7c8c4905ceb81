package oracle.ewt.toolBar;

import java.util.EventListener;

/**
 * Listener told when a ToolBarButton is activated.
 */
public interface ToolBarActionListener extends EventListener
{
  /**
   * A toolbar item was activated; the event's item is the button.
   */
  public void toolBarItemActionPerformed(ToolBarEvent e);
}
