package oracle.ewt.event;

/**
 * An event whose action a listener can cancel.
 */
public interface Cancelable
{
  /**
   * Cancels the action the event announces.
   */
  public void cancel();
}
