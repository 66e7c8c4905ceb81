package oracle.ewt.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A border around a component's interior.  A border may hold an inner
 * border, painted inside its own insets.
 */
public abstract class Border
{
  /**
   * Creates a border around the given inner border, which may be null.
   */
  protected Border(Border inner)
  {
    _inner = inner;
  }

  /**
   * Returns the insets of this border and its inner border together.
   */
  public Insets getInsets()
  {
    // getBorderInsets returns a new Insets, so adding the inner insets into it leaves this
    // border's own values unchanged.
    Insets insets = getBorderInsets();
    if (_inner != null)
    {
      Insets in = _inner.getInsets();
      insets.top += in.top;
      insets.left += in.left;
      insets.bottom += in.bottom;
      insets.right += in.right;
    }
    return insets;
  }

  /**
   * Paints this border in the given rectangle, then the inner border
   * inside its insets.
   */
  public void paint(Component comp, Graphics g, int x, int y, int width, int height)
  {
    paintBorder(comp, g, x, y, width, height);
    if (_inner != null)
    {
      // The inner border is placed inside this border's own insets only, not the combined ones.
      // Each level of nesting therefore shifts it by its own amount.
      Insets own = getBorderInsets();
      _inner.paint(comp, g, x + own.left, y + own.top,
                   width - own.left - own.right, height - own.top - own.bottom);
    }
  }

  /**
   * Returns a new Insets of this border alone.
   */
  protected abstract Insets getBorderInsets();

  /**
   * Paints this border alone in the given rectangle.
   */
  protected abstract void paintBorder(Component comp, Graphics g,
                                      int x, int y, int width, int height);

  private Border _inner;
}
