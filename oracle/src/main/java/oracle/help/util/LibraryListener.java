package oracle.help.util;

import java.util.EventListener;

/**
 * Listens to books being added to, removed from, shown in or hidden in a Library.
 */
public interface LibraryListener extends EventListener
{
  /**
   * Called after the library changed.
   */
  public void libraryChanged(LibraryEvent e);
}
