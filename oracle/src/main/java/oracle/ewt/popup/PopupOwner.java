package oracle.ewt.popup;

import java.awt.Component;

/**
 * A container that can show popup components on top of its other
 * children. Implementations must be Containers.
 * @see PopupUtils
 */
public interface PopupOwner
{
  /**
   * Adds the popup, hidden, on top of the other children.
   */
  public void addPopup(Component popup);

  /**
   * Removes a popup added with addPopup.
   */
  public void removePopup(Component popup);

  /**
   * Sets the bounds of the popup, in the owner's coordinates.
   */
  public void setPopupBounds(Component popup, int x, int y,
                             int width, int height);

  /**
   * Shows the popup at x, y in the owner's coordinates.
   */
  public void showPopup(Component popup, int x, int y);
}
