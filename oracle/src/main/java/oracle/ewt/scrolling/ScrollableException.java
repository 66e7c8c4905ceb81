package oracle.ewt.scrolling;

/**
 * Thrown when a scrollable component is asked to detach an Adjustable
 * it does not hold.
 */
public class ScrollableException extends Exception
{
  /**
   * Constructs a ScrollableException with the given message.
   */
  public ScrollableException(String message)
  {
    // The message becomes the detail message returned by getMessage.
    super(message);
  }
}
