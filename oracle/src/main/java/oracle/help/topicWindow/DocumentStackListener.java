package oracle.help.topicWindow;

import java.util.EventListener;

/**
 * Listens for changes of a DocumentStack.
 */
public interface DocumentStackListener extends EventListener
{
  /**
   * Called on the event thread after the browser was told to show the new current page.
   */
  public void documentStackChanged(DocumentStackEvent e);
}
