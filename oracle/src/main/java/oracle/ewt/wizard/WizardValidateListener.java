package oracle.ewt.wizard;

import java.util.EventListener;

/**
 * Listener asked to validate a wizard page before the user leaves it with
 * Next or Finish.
 */
public interface WizardValidateListener extends EventListener
{
  /**
   * Called to validate the page; cancel the event to keep the user on it.
   */
  public void wizardValidatePage(WizardValidateEvent e);
}
