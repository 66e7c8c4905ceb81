package oracle.ewt.event;

import java.awt.AWTEvent;
import java.util.EventListener;

/**
 * Listener told of every event a component processes: before processing
 * starts and after it ends.
 */
public interface AnyEventListener extends EventListener
{
  /**
   * Called before the component processes the event.
   */
  public void processEventStart(AWTEvent e);

  /**
   * Called after the component has processed the event.
   */
  public void processEventEnd(AWTEvent e);
}
