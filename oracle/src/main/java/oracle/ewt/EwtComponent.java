package oracle.ewt;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import oracle.ewt.border.Border;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.scrolling.ScrollableException;

/**
 * A lightweight component with an optional Border and a scrolling canvas
 * inside it.
 * <p>
 * Coordinates: outer = the component's own; inner = inside the border
 * insets; canvas = inner shifted by the canvas origin, which is 0 or
 * negative when scrolled.  Subclasses lay out the canvas in layoutCanvas
 * and paint it in paintCanvasInterior.  Attached Adjustables (such as a
 * java.awt.Scrollbar) are kept in step with the canvas origin.
 */
public class EwtComponent extends LWComponent
{
  /**
   * Constructs an EwtComponent without a border.
   */
  public EwtComponent()
  {
  }

  /**
   * Sets the border, or null for none.
   */
  public void setBorder(Border border)
  {
    _border = border;
    // A new border changes the insets. The canvas is therefore laid out again on the next layout
    // or paint.
    invalidateCanvas();
  }

  /**
   * Returns the insets of the border.
   */
  public Insets getInsets()
  {
    // Without a border this returns a new zero Insets. Either way callers get an object they may
    // change.
    return (_border == null) ? new Insets(0, 0, 0, 0) : _border.getInsets();
  }

  /**
   * Converts a canvas point to outer coordinates.
   */
  public Point convertCanvasToOuter(int x, int y)
  {
    Insets insets = getInsets();
    // For example, a left inset of 2 and an origin x of -30 put canvas x 40 at outer x 12.
    return new Point(x + insets.left + _origin.x, y + insets.top + _origin.y);
  }

  /**
   * Converts an outer point to canvas coordinates.
   */
  public Point convertOuterToCanvas(int x, int y)
  {
    Insets insets = getInsets();
    return new Point(x - insets.left - _origin.x, y - insets.top - _origin.y);
  }

  /**
   * Repaints a rectangle given in canvas coordinates.
   */
  public void repaintCanvas(int x, int y, int width, int height)
  {
    Point p = convertCanvasToOuter(x, y);
    // Only the part inside the inner area is repainted. A rectangle scrolled out of view, or lying
    // under the border, repaints nothing.
    Rectangle r = getInnerBounds().intersection(new Rectangle(p.x, p.y, width, height));
    if (!r.isEmpty())
      repaint(r.x, r.y, r.width, r.height);
  }

  /**
   * Paints the border, then the canvas, clipped to the inner area.
   */
  public void paintInterior(Graphics g)
  {
    // A stale canvas is laid out before painting, so the size and origin match the current border
    // and component size.
    if (_canvasStale)
      _layoutCanvas();

    // The border gets the whole component. The canvas below is clipped to the inner area so it
    // cannot paint over the border.
    if (_border != null)
      _border.paint(this, g, 0, 0, getWidth(), getHeight());

    Rectangle inner = getInnerBounds();
    // The canvas paints into a copy, so the caller's clip and translation are left unchanged. The
    // copy is disposed even if painting throws.
    Graphics cg = g.create();
    try
    {
      cg.clipRect(inner.x, inner.y, inner.width, inner.height);
      cg.translate(inner.x + _origin.x, inner.y + _origin.y);
      paintCanvasInterior(cg);
    }
    finally
    {
      cg.dispose();
    }
  }

  /**
   * Lays out the canvas, then the children.
   */
  public void doLayout()
  {
    // The canvas is laid out before the children.
    _layoutCanvas();
    super.doLayout();
  }

  /**
   * Attaches the horizontal Adjustable, kept in step with the canvas in
   * pixels.
   */
  public void attachHAdjustable(Adjustable adj)
  {
    _hAdjustable = adj;
    _updateAdjustables();
  }

  /**
   * Attaches the vertical Adjustable, kept in step with the canvas through
   * getVMaximum, getVValueOfOffset and getVOffsetOfValue.
   */
  public void attachVAdjustable(Adjustable adj)
  {
    _vAdjustable = adj;
    _updateAdjustables();
  }

  /**
   * Detaches an attached Adjustable.
   * @exception ScrollableException if the Adjustable is not attached
   */
  public void detachAdjustable(Adjustable adj) throws ScrollableException
  {
    // Only the very object that was attached is detached. Null, or any other Adjustable, throws.
    // The horizontal one is checked first.
    if (adj != null && adj == _hAdjustable)
      _hAdjustable = null;
    else if (adj != null && adj == _vAdjustable)
      _vAdjustable = null;
    else
      throw new ScrollableException("Adjustable not attached");
    // The listener moves off the detached Adjustable, and any remaining one is reset from the
    // canvas.
    _updateAdjustables();
  }

  /**
   * Returns the horizontal Adjustable, or null.
   */
  public Adjustable getHAdjustable()
  {
    return _hAdjustable;
  }

  /**
   * Returns the vertical Adjustable, or null.
   */
  public Adjustable getVAdjustable()
  {
    return _vAdjustable;
  }

  /**
   * Returns the outer size that has an inner area of the given size.
   */
  protected Dimension convertInnerToOuterSize(int width, int height)
  {
    Insets insets = getInsets();
    return new Dimension(width + insets.left + insets.right,
                         height + insets.top + insets.bottom);
  }

  /**
   * Returns the canvas bounds in outer coordinates.
   */
  protected Rectangle getCanvasBounds()
  {
    Point p = convertCanvasToOuter(0, 0);
    return new Rectangle(p.x, p.y, _canvasSize.width, _canvasSize.height);
  }

  /**
   * Returns the canvas origin, 0 or negative when scrolled.
   */
  protected Point getCanvasOrigin()
  {
    // A copy, so changing the returned Point does not move the canvas.
    return new Point(_origin);
  }

  /**
   * Moves the canvas origin, kept between the canvas size and 0, and
   * repaints.
   */
  protected void setCanvasOrigin(int x, int y)
  {
    Dimension inner = getInnerSize();
    // The origin is kept between min(inner - canvas, 0) and 0. For example, an inner width of 100
    // and a canvas of 250 allow x from -150 to 0. A canvas of 80 forces x to 0.
    x = Math.max(Math.min(x, 0), Math.min(inner.width - _canvasSize.width, 0));
    y = Math.max(Math.min(y, 0), Math.min(inner.height - _canvasSize.height, 0));
    if (x != _origin.x || y != _origin.y)
    {
      _origin.setLocation(x, y);
      repaintCanvas();
    }
    // The Adjustables are updated even when the origin did not move, so a new canvas size still
    // reaches them.
    _updateAdjustables();
  }

  /**
   * Returns the canvas size.
   */
  protected Dimension getCanvasSize()
  {
    // A copy, so changing the returned Dimension does not resize the canvas.
    return new Dimension(_canvasSize);
  }

  /**
   * Sets the canvas size.
   */
  protected void setCanvasSize(int width, int height)
  {
    _canvasSize.setSize(width, height);
    // Re-applying the origin clamps it against the new size, for example after the canvas shrinks.
    setCanvasOrigin(_origin.x, _origin.y);
  }

  /**
   * Returns the inner area in outer coordinates.
   */
  protected Rectangle getInnerBounds()
  {
    Insets insets = getInsets();
    return new Rectangle(insets.left, insets.top,
                         Math.max(getWidth() - insets.left - insets.right, 0),
                         Math.max(getHeight() - insets.top - insets.bottom, 0));
  }

  /**
   * Returns the size of the inner area.
   */
  protected Dimension getInnerSize()
  {
    return getInnerBounds().getSize();
  }

  /**
   * Marks the canvas layout stale and repaints; the canvas is laid out
   * again on the next layout or paint.
   */
  protected void invalidateCanvas()
  {
    _canvasStale = true;
    invalidate();
    repaint();
  }

  /**
   * Lays out the canvas and returns its size.  By default the canvas
   * fills the inner area.
   */
  protected Dimension layoutCanvas()
  {
    return getInnerSize();
  }

  /**
   * Paints the canvas, in canvas coordinates.  By default nothing.
   */
  protected void paintCanvasInterior(Graphics g)
  {
  }

  /**
   * Repaints the inner area.
   */
  protected void repaintCanvas()
  {
    Rectangle r = getInnerBounds();
    repaint(r.x, r.y, r.width, r.height);
  }

  /**
   * Returns the vertical maximum of the Adjustable: by default the canvas
   * height in pixels.
   */
  protected int getVMaximum()
  {
    return _canvasSize.height;
  }

  /**
   * Returns the canvas offset for a vertical Adjustable value.
   */
  protected int getVOffsetOfValue(int value)
  {
    return -value;
  }

  /**
   * Returns the vertical Adjustable value for a canvas offset.
   */
  protected int getVValueOfOffset(int offset)
  {
    return -offset;
  }

  private void _layoutCanvas()
  {
    // The flag is cleared before layoutCanvas runs, so an invalidateCanvas made during that layout
    // leaves it set again.
    _canvasStale = false;
    Dimension d = layoutCanvas();
    setCanvasSize(d.width, d.height);
  }

  /* Sets the attached Adjustables from the canvas, and listens to the
     ones getHAdjustable and getVAdjustable return now. */
  private void _updateAdjustables()
  {
    // The Adjustables are read through the getters, so subclasses that override them are followed.
    Adjustable h = getHAdjustable();
    Adjustable v = getVAdjustable();
    // The listener is moved from the Adjustable listened to before onto the current one.
    _listenedH = _listen(_listenedH, h);
    _listenedV = _listen(_listenedV, v);

    Dimension inner = getInnerSize();
    // Horizontal scrolling is in pixels: the value is the negated origin x.
    if (h != null)
      _setValues(h, -_origin.x, inner.width, _canvasSize.width);
    if (v != null)
    {
      // only wholly shown units count as visible
      int visible = getVValueOfOffset(-inner.height);
      // For example, with rows of 20 pixels and an inner height of 310, offset -310 maps to value
      // 16. Value 16 maps back to -320, past the view, so the visible amount drops to 15.
      if (getVOffsetOfValue(visible) < -inner.height)
        visible--;
      _setValues(v, getVValueOfOffset(_origin.y), visible, getVMaximum());
    }
  }

  private Adjustable _listen(Adjustable old, Adjustable adj)
  {
    // When the Adjustable is unchanged nothing is done, so the listener is never added twice.
    if (old != adj)
    {
      if (old != null)
        old.removeAdjustmentListener(_listener);
      if (adj != null)
        adj.addAdjustmentListener(_listener);
    }
    return adj;
  }

  private static void _setValues(Adjustable adj, int value, int visible, int max)
  {
    // a canvas smaller than the inner area gives a full thumb:
    visible = Math.max(visible, 1);
    // The maximum is never below the visible amount. For example, a canvas of 80 in an inner area
    // of 100 gives visible 100 and maximum 100.
    max = Math.max(max, visible);
    // The range and the visible amount are set before the value, so the value is checked against
    // the new range.
    adj.setMinimum(0);
    adj.setMaximum(max);
    adj.setVisibleAmount(visible);
    adj.setBlockIncrement(visible);
    adj.setValue(value);
  }

  /**
   * Moves the canvas when the user drags an attached Adjustable.
   */
  private class Listener implements AdjustmentListener
  {
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
      Adjustable adj = e.getAdjustable();
      // The vertical Adjustable is checked first, so one attached in both roles acts as vertical.
      // setCanvasOrigin then calls _updateAdjustables, which writes the clamped value back.
      if (adj == getVAdjustable())
        setCanvasOrigin(_origin.x, getVOffsetOfValue(e.getValue()));
      else if (adj == getHAdjustable())
        setCanvasOrigin(-e.getValue(), _origin.y);
    }
  }

  private Border _border;
  /**
   * Starts stale, so the first layout or paint lays out the canvas.
   */
  private boolean _canvasStale = true;
  /**
   * The origin stays between min(inner size - canvas size, 0) and 0 on each axis.
   */
  private Point _origin = new Point();
  private Dimension _canvasSize = new Dimension();
  private Adjustable _hAdjustable;
  private Adjustable _vAdjustable;
  private Adjustable _listenedH;
  private Adjustable _listenedV;
  private AdjustmentListener _listener = new Listener();
}
