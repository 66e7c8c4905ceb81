package oracle.help;

/**
 * Thrown when a topic name is not in a book's contents.
 */
public class TopicNotFoundException extends RuntimeException
{
  /**
   * Constructs the exception with its message.
   */
  public TopicNotFoundException(String message)
  {
    // Being unchecked, it may be left uncaught by callers of showTopic.
    super(message);
  }
}
