package oracle.ewt.toolBar;

import java.util.EventListener;

/**
 * Listener told when the mouse enters or leaves a toolbar item.
 */
public interface ToolBarMouseListener extends EventListener
{
  /**
   * The mouse entered the event's item.
   */
  public void toolBarItemMouseEntered(ToolBarEvent e);

  /**
   * The mouse left the event's item.
   */
  public void toolBarItemMouseExited(ToolBarEvent e);
}
