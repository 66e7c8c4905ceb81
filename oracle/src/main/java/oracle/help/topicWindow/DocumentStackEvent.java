package oracle.help.topicWindow;

import java.util.EventObject;

/**
 * Tells a DocumentStackListener that the stack's current page or history changed.
 */
public class DocumentStackEvent extends EventObject
{
  /**
   * The source is the stack; listeners ask it for the current page and whether back or forward are
   * possible.
   */
  public DocumentStackEvent(DocumentStack source)
  {
    super(source);
  }
}
