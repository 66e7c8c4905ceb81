package oracle.ewt.help;

/**
 * A component that names the help shown for it.
 */
public interface HelpCapable
{
  /**
   * Returns the help topic, or null.
   */
  public String getHelpTopic();

  /**
   * Returns the help book, or null.
   */
  public Object getHelpBook();

  /**
   * Returns the provider that shows the help, or null.
   */
  public HelpProvider getHelpProvider();
}
