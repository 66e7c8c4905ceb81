package oracle.ewt.event;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps a list of listeners.
 */
public class ListenerManager
{
  public ListenerManager()
  {
  }

  /**
   * Adds a listener; a listener already present is not added again.
   */
  public synchronized void addListener(Object listener)
  {
    // A null is ignored and a duplicate is skipped, so each listener hears an event once.
    if ((listener != null) && !_listeners.contains(listener))
      _listeners.addElement(listener);
  }

  /**
   * Removes a listener.
   */
  public synchronized void removeListener(Object listener)
  {
    // Removing a listener that is absent does nothing.
    _listeners.removeElement(listener);
  }

  /**
   * Returns the listeners, in the order added, or null when there are none.
   * The enumeration is a copy, so listeners may be added or removed while
   * it is in use.
   */
  public synchronized Enumeration getListeners()
  {
    // Callers test for null to skip building an event nobody hears.
    if (_listeners.isEmpty())
      return null;
    return ((Vector)_listeners.clone()).elements();
  }

  private final Vector _listeners = new Vector();
}
