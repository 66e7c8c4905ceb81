package oracle.ewt.wizard;

import oracle.ewt.event.Cancelable;
import oracle.ewt.event.EwtEvent;

/**
 * Event asking listeners to validate a wizard page; a listener cancels it
 * to reject the page.
 */
public class WizardValidateEvent extends EwtEvent implements Cancelable
{
  /**
   * Constructs a validation event for the page, which is also the source.
   */
  public WizardValidateEvent(Object source, int id, WizardPage page)
  {
    super(source, id);
  }

  /**
   * Rejects the page.
   */
  public void cancel()
  {
    // Cancelling cannot be undone, and later listeners still run and see the event as cancelled.
    _cancelled = true;
  }

  /**
   * Returns true if a listener rejected the page.
   */
  public boolean isCancelled()
  {
    return _cancelled;
  }

  /**
   * Starts false, so an event that no listener cancels passes validation.
   */
  private boolean _cancelled;
}
