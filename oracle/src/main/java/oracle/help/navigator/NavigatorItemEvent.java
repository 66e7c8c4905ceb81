package oracle.help.navigator;

/**
 * Tells NavigatorItemListeners whether a leaf item is selected in the navigator tree.
 */
public class NavigatorItemEvent
{
  NavigatorItemEvent(boolean leafSelected)
  {
    // The value is fixed at construction.
    _leafSelected = leafSelected;
  }

  /**
   * Returns true when the selected item is a topic.
   */
  public boolean isLeafSelected()
  {
    return _leafSelected;
  }

  private boolean _leafSelected;
}
