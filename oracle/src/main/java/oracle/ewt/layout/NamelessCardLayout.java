package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A card layout whose cards need no names: every child fills the
 * container's insets and flipToComponent shows one child and hides the
 * others.
 */
public class NamelessCardLayout implements LayoutManager
{
  /**
   * Returns the shared layout manager.
   */
  public static LayoutManager getLayoutManager()
  {
    // The layout keeps no per-container state, so one instance can serve every container.
    return _sLayout;
  }

  /**
   * Shows the component and hides the other children of its container.
   */
  public static void flipToComponent(Component component)
  {
    Container parent = component.getParent();
    // A component without a container is left unchanged.
    if (parent == null)
      return;
    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++)
    {
      Component child = parent.getComponent(i);
      // Every other child is hidden, so only the given component shows.
      if (child != component)
        child.setVisible(false);
    }
    component.setVisible(true);
    // Lays out the container again after the visibility changes.
    parent.validate();
  }

  /**
   * Names are ignored. Cards are chosen by component, not by name.
   */
  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return _size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return _size(parent, false);
  }

  public void layoutContainer(Container parent)
  {
    Insets insets = parent.getInsets();
    Dimension size = parent.getSize();
    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++)
    {
      // Every child, hidden or not, gets the same bounds inside the insets, so flipping only
      // changes visibility.
      parent.getComponent(i).setBounds(insets.left, insets.top,
                                       size.width - insets.left - insets.right,
                                       size.height - insets.top - insets.bottom);
    }
  }

  private NamelessCardLayout()
  {
  }

  /* The largest size of the children plus the insets. */
  private static Dimension _size(Container parent, boolean preferred)
  {
    int width = 0;
    int height = 0;
    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++)
    {
      Component child = parent.getComponent(i);
      // Hidden children count too, so the container's size does not change when the visible card
      // changes.
      Dimension d = preferred ? child.getPreferredSize() : child.getMinimumSize();
      // Width and height are maximized separately: children 100x20 and 40x60 give 100x60 plus the
      // insets.
      width = Math.max(width, d.width);
      height = Math.max(height, d.height);
    }
    Insets insets = parent.getInsets();
    return new Dimension(width + insets.left + insets.right,
                         height + insets.top + insets.bottom);
  }

  private static final LayoutManager _sLayout = new NamelessCardLayout();
}
