package oracle.ewt.help;

import java.awt.Component;

/**
 * Shows help topics.
 */
public interface HelpProvider
{
  /**
   * Shows the topic of the help book for the component that asked.
   */
  public void showHelp(Object helpBook, String helpTopic, Component component);
}
