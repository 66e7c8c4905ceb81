package oracle.ewt.event;

import java.awt.AWTEvent;

/**
 * Base class of the EWT events.
 */
public class EwtEvent extends AWTEvent
{
  /**
   * Constructs an event with the given source and id.
   */
  protected EwtEvent(Object source, int id)
  {
    // Subclasses supply the id: HelpEvent uses 2000 and the data source events 2001 to 2003.
    super(source, id);
  }
}
