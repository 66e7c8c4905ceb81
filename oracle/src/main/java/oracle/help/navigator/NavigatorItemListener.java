package oracle.help.navigator;

import java.util.EventListener;

/**
 * Hears whether the navigator tree's selection is a topic (a leaf) or not.
 */
public interface NavigatorItemListener extends EventListener
{
  /**
   * This can be called on every menu refresh, even with an unchanged value.
   */
  public void selectionChanged(NavigatorItemEvent e);
}
