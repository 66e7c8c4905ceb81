package oracle.ewt.event;

import java.util.EventListener;

/**
 * Listener for help requests.
 */
public interface HelpListener extends EventListener
{
  /**
   * Called when help is requested.
   */
  public void helpRequested(HelpEvent e);
}
