package oracle.ewt.event;

/**
 * Event asking for help on its source.
 */
public class HelpEvent extends EwtEvent
{
  /**
   * Id of a help request.
   */
  public static final int HELP_REQUESTED = 2000;

  /**
   * Constructs a help request on the source.
   */
  public HelpEvent(Object source)
  {
    // Every help event carries id 2000, just below the data source ids.
    super(source, HELP_REQUESTED);
  }
}
