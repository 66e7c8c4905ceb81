package oracle.ewt.lwAWT;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.ImageObserver;
import java.util.Locale;

import oracle.ewt.painter.Fill;
import oracle.ewt.painter.PaintContext;

/**
 * Paints an LWComponent: its Fill, then its interior, then its children,
 * through a DoubleBuffer when one is given.  It is also the PaintContext of
 * the component, and collects repaints while they are frozen.
 */
class SharedPainter implements PaintContext
{
  SharedPainter(LWComponent comp, Fill fill)
  {
    _comp = comp;
    _fill = fill;
  }

  /**
   * Intersects rectangles a and b into dest.  An empty result has a width
   * or height of zero or less.
   */
  static void _intersectRect(Rectangle dest, Rectangle a, Rectangle b)
  {
    int x = Math.max(a.x, b.x);
    int y = Math.max(a.y, b.y);
    int x2 = Math.min(a.x + a.width, b.x + b.width);
    int y2 = Math.min(a.y + a.height, b.y + b.height);
    // The result may be negative rather than empty. Example: (0,0,10,10) and (20,0,5,5) give x 20
    // and width -10.
    dest.setBounds(x, y, x2 - x, y2 - y);
  }

  /**
   * Clips bounds, in the component's coordinates, to the areas of all its
   * parents up to the window.
   */
  void _clipToParents(Rectangle bounds)
  {
    int dx = 0;
    int dy = 0;
    Component c = _comp;
    Container parent = c.getParent();
    // Stops at a Window, since its own position on screen does not clip.
    while (parent != null && !(c instanceof Window))
    {
      // dx and dy add up the component's offset, so the parent's area at (-dx, -dy) is in the
      // component's coordinates.
      dx += c.getX();
      dy += c.getY();
      _intersectRect(bounds, bounds,
                     new Rectangle(-dx, -dy, parent.getWidth(), parent.getHeight()));
      c = parent;
      parent = c.getParent();
    }
  }

  /**
   * Overlaps between children are worked out when asked for, so there is
   * no clip cache to keep: add, remove, removeAll and clearClipCache have
   * nothing to do.
   */
  void add(Component child, int index)
  {
  }

  void remove(int index)
  {
  }

  void removeAll()
  {
  }

  void clearClipCache()
  {
  }

  /**
   * Returns true if a visible sibling above the component overlaps it.
   */
  boolean isClippedBySibling()
  {
    Container parent = _comp.getParent();
    return (parent != null) && _isOverlapped(parent, _comp);
  }

  /**
   * Returns true if a visible child above the given child overlaps it.
   */
  boolean isChildClipped(Component child)
  {
    return _isOverlapped(_comp, child);
  }

  void setFill(Fill fill)
  {
    _fill = fill;
    _comp.repaint();
  }

  Fill getFill()
  {
    return _fill;
  }

  /**
   * Stops repaints until the matching unfreezeRepaints; their areas are
   * collected meanwhile.  Freezes nest.
   */
  void freezeRepaints()
  {
    _frozen++;
  }

  /**
   * Ends one freeze; the last one paints the area collected while frozen.
   */
  void unfreezeRepaints(DoubleBuffer buffer)
  {
    // An unfreeze with no freeze is ignored, so the count never drops below zero; only the
    // outermost unfreeze paints.
    if (_frozen == 0 || --_frozen > 0)
      return;

    Rectangle damage = _damage;
    // Cleared first, so the next freeze starts with no damage.
    _damage = null;
    // Damage on a component that is not showing is dropped.
    if (damage != null && _comp.isShowing())
      paintImmediateClipped(damage.x, damage.y, damage.width, damage.height,
                            _comp, buffer);
  }

  /**
   * Moves the area collected while frozen, as when the contents scroll.
   */
  void shiftFrozenDamage(int dx, int dy)
  {
    if (_damage != null)
      _damage.translate(dx, dy);
  }

  /**
   * Returns true if the repaint should go ahead; while frozen, the area is
   * added to the collected damage instead and false is returned.
   */
  boolean repaint(int x, int y, int width, int height)
  {
    if (_frozen == 0)
      return true;

    Rectangle r = new Rectangle(x, y, width, height);
    // Areas merge into their bounding rectangle, so two distant areas paint everything between
    // them.
    if (_damage == null)
      _damage = r;
    else
      _damage.add(r);
    return false;
  }

  /**
   * Paints the fill, the interior and the children within the clip of g,
   * through the buffer's image when it gives one.
   */
  void paint(Graphics g, DoubleBuffer buffer, LWComponent comp)
  {
    Dimension size = comp.getSize();
    // No clip means the whole component; otherwise the clip is trimmed to the component's size.
    Rectangle clip = g.getClipBounds();
    if (clip == null)
      clip = new Rectangle(0, 0, size.width, size.height);
    else
      _intersectRect(clip, clip, new Rectangle(0, 0, size.width, size.height));
    if (clip.width <= 0 || clip.height <= 0)
      return;

    // a transparent component has no background to cover the image with:
    Image image = (buffer == null || comp.isTransparent()) ? null :
                    buffer.getImage(comp, clip.width, clip.height);
    if (image == null)
    {
      _paint(g, comp, true);
      return;
    }

    try
    {
      Graphics ig = image.getGraphics();
      // The image is only clip-sized; translating by -clip maps the clip's corner to image 0,0.
      ig.translate(-clip.x, -clip.y);
      ig.setClip(clip.x, clip.y, clip.width, clip.height);
      // Font and colour are copied so painting into the image starts in the same state as on g.
      ig.setFont(g.getFont());
      ig.setColor(g.getColor());
      _paint(ig, comp, true);
      ig.dispose();
      g.drawImage(image, clip.x, clip.y, clip.x + clip.width, clip.y + clip.height,
                  0, 0, clip.width, clip.height, null);
    }
    finally
    {
      // Released in finally, so an exception while painting still returns the image to the buffer.
      buffer.releaseImage(image);
    }
  }

  /**
   * Paints the interior and the children, leaving the background to the
   * parent, except that an opaque fill is painted (a child of a
   * DoubleBufferer is painted here in its z-order).
   */
  void paintExtents(Graphics g, LWComponent comp)
  {
    _paint(g, comp, !comp.isTransparent());
  }

  /**
   * Paints the area at once.  A transparent component or one overlapped by
   * a sibling has its parent paint the area instead.
   */
  void paintImmediateClipped(int x, int y, int width, int height,
                             LWComponent comp, DoubleBuffer buffer)
  {
    if (comp.isPaintPropagationRequired())
    {
      Container parent = comp.getParent();
      // Coordinates are moved into the parent's space; a parent that is not an LWComponent can
      // only be asked to repaint later.
      if (parent instanceof LWComponent)
        ((LWComponent)parent).paintImmediate(x + comp.getX(), y + comp.getY(),
                                             width, height);
      else if (parent != null)
        parent.repaint(x + comp.getX(), y + comp.getY(), width, height);
      return;
    }
    paintImmediate(x, y, width, height, comp, buffer);
  }

  /**
   * Paints the area of the component at once.
   */
  void paintImmediate(int x, int y, int width, int height,
                      LWComponent comp, DoubleBuffer buffer)
  {
    Graphics g = comp.getGraphics();
    // getGraphics gives null while the component is not displayable, and nothing is painted then.
    if (g == null)
      return;

    try
    {
      // clipRect narrows the existing clip to the requested area; paint then trims it to the
      // component's size.
      g.clipRect(x, y, width, height);
      paint(g, buffer, comp);
    }
    finally
    {
      // Disposed in finally, even if painting throws.
      g.dispose();
    }
  }

  public int getPaintState()
  {
    // 0 means no state flags are set.
    return _comp.isEnabled() ? 0 : STATE_DISABLED;
  }

  public Color getPaintBackground()
  {
    return _comp.getBackground();
  }

  public Font getPaintFont()
  {
    return _comp.getFont();
  }

  public FontMetrics getFontMetrics(Font font)
  {
    return _comp.getFontMetrics(font);
  }

  public ImageObserver getImageObserver()
  {
    return _comp;
  }

  public Locale getPaintLocale()
  {
    // getLocale throws when no locale is found up the hierarchy, so a component that is not
    // displayable uses the default.
    return _comp.isDisplayable() ? _comp.getLocale() : Locale.getDefault();
  }

  private void _paint(Graphics g, LWComponent comp, boolean fill)
  {
    // The fill covers the whole component first; the interior and children are drawn over it.
    if (fill)
    {
      Dimension size = comp.getSize();
      _fill.fill(g, comp, 0, 0, size.width, size.height);
    }
    comp.paintInterior(g);
    comp.paintChildren(g);
  }

  /* Children are painted from the last to the first, so those before
     the child lie above it. */
  private static boolean _isOverlapped(Container parent, Component child)
  {
    Rectangle bounds = child.getBounds();
    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++)
    {
      Component sibling = parent.getComponent(i);
      // Only the siblings before the child, which are painted after it, can cover it; invisible
      // ones are skipped.
      if (sibling == child)
        return false;
      if (sibling.isVisible() && sibling.getBounds().intersects(bounds))
        return true;
    }
    return false;
  }

  private LWComponent _comp;
  private Fill _fill;
  private int _frozen;
  private Rectangle _damage;
}
