package oracle.ewt.popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A lightweight container that shows popups on top of its other children.
 * Put the content that needs popups (choices, tool tips) inside it, in any
 * window. Every ordinary child fills the area inside the insets; popups
 * are placed at the bounds PopupUtils gives and are left out of the layout.
 */
public class PopupPane extends Container implements PopupOwner
{
  public PopupPane()
  {
  }

  public void addPopup(Component popup)
  {
    // Hidden until showPopup, so adding it shows nothing at an old position.
    popup.setVisible(false);
    // Index 0 is painted last and receives the mouse first: the top.
    add(popup, 0);
    // Adding a popup again moves it back to index 0, but it is listed only once.
    if (!_popups.contains(popup))
      _popups.addElement(popup);
  }

  public void removePopup(Component popup)
  {
    // A popup that was never added, or that now belongs to another owner, is left alone.
    if (popup.getParent() != this)
      return;

    // The bounds are read before removal so the uncovered area can be repainted.
    Rectangle r = popup.getBounds();
    _popups.removeElement(popup);
    remove(popup);
    repaint(r.x, r.y, r.width, r.height);
  }

  public void setPopupBounds(Component popup, int x, int y,
                             int width, int height)
  {
    popup.setBounds(x, y, width, height);
  }

  public void showPopup(Component popup, int x, int y)
  {
    popup.setLocation(x, y);
    popup.setVisible(true);
    popup.repaint();
  }

  /**
   * Gives every child that is not a popup the area inside the insets.
   */
  public void doLayout()
  {
    Dimension size = getSize();
    Insets insets = getInsets();
    Component[] children = getComponents();

    for (int i = 0; i < children.length; i++)
    {
      // Popups are skipped, so laying out never moves or resizes a shown popup.
      if (!_popups.contains(children[i]))
        children[i].setBounds(insets.left, insets.top,
                              size.width - insets.left - insets.right,
                              size.height - insets.top - insets.bottom);
    }
  }

  public Dimension getPreferredSize()
  {
    return _getLayoutSize(true);
  }

  public Dimension getMinimumSize()
  {
    return _getLayoutSize(false);
  }

  private Dimension _getLayoutSize(boolean preferred)
  {
    Dimension d = new Dimension();
    Component[] children = getComponents();

    for (int i = 0; i < children.length; i++)
    {
      if (!_popups.contains(children[i]))
      {
        // All ordinary children share one area, so the size is the largest child plus the insets.
        Dimension c = preferred ? children[i].getPreferredSize() :
                                  children[i].getMinimumSize();
        d.width = Math.max(d.width, c.width);
        d.height = Math.max(d.height, c.height);
      }
    }

    Insets insets = getInsets();
    d.width += insets.left + insets.right;
    d.height += insets.top + insets.bottom;
    return d;
  }

  private final Vector _popups = new Vector();
}
