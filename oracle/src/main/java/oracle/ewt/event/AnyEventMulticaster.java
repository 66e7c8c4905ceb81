package oracle.ewt.event;

import java.awt.AWTEvent;

/**
 * Chains AnyEventListeners, in the manner of java.awt.AWTEventMulticaster.
 */
public class AnyEventMulticaster implements AnyEventListener
{
  /**
   * Returns a listener that passes events to a and then to b.
   */
  public static AnyEventListener add(AnyEventListener a, AnyEventListener b)
  {
    if (a == null)
      return b;
    if (b == null)
      return a;
    return new AnyEventMulticaster(a, b);
  }

  /**
   * Returns the chain l without the listener old.
   */
  public static AnyEventListener remove(AnyEventListener l, AnyEventListener old)
  {
    // Removing the whole chain, or removing from nothing, leaves no listener.
    if ((l == old) || (l == null))
      return null;
    if (l instanceof AnyEventMulticaster)
    {
      AnyEventMulticaster m = (AnyEventMulticaster)l;
      AnyEventListener a = remove(m._a, old);
      AnyEventListener b = remove(m._b, old);
      // The same node is returned when neither branch changed, so an unaffected chain keeps its
      // identity and nothing is allocated.
      if ((a == m._a) && (b == m._b))
        return m;
      // Passing through add collapses a null branch, so no multicaster holds a null listener.
      return add(a, b);
    }
    return l;
  }

  public void processEventStart(AWTEvent e)
  {
    // The a side always hears each event before b, in the order the listeners were added.
    _a.processEventStart(e);
    _b.processEventStart(e);
  }

  public void processEventEnd(AWTEvent e)
  {
    _a.processEventEnd(e);
    _b.processEventEnd(e);
  }

  private AnyEventMulticaster(AnyEventListener a, AnyEventListener b)
  {
    _a = a;
    _b = b;
  }

  private final AnyEventListener _a;
  private final AnyEventListener _b;
}
