package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;

/**
 * A lightweight list showing the items of a OneDDataSource, one per row,
 * with a single selection. A vertical scrollbar appears when there are
 * more items than rows fit. The list follows the data source's events.
 */
public class LWDataSourceList extends LWComponent
{
  /**
   * Creates a list over data that prefers to show rows rows.
   * Only single selection is supported; multipleMode is ignored.
   */
  public LWDataSourceList(OneDDataSource data, int rows, boolean multipleMode)
  {
    // Only single selection is kept: _selected holds one index, or -1 for none.
    _data = data;
    _rows = rows;

    // One Listener serves both the scrollbar and the data source, so scrolling and item changes
    // reach the same inner class.
    Listener listener = new Listener();
    _bar = new Scrollbar(Scrollbar.VERTICAL);
    // The bar takes no focus, so the focus stays with the list, which handles the up and down
    // keys.
    _bar.setFocusable(false);
    // The bar stays hidden until _layoutBar finds more items than visible rows.
    _bar.setVisible(false);
    _bar.addAdjustmentListener(listener);
    add(_bar);
    data.addDataSourceListener(listener);

    setBackground(Color.white);
    // Enabling key events makes processKeyEvent run even when no key listener is added.
    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  /**
   * Returns the number of rows the list prefers to show.
   */
  public int getRows()
  {
    return _rows;
  }

  /**
   * Returns the selected index, or -1 for none.
   */
  public int getSelectedIndex()
  {
    return _selected;
  }

  /**
   * Selects the item at index and scrolls it into view.
   */
  public void select(int index)
  {
    // Indexes out of range, including -1 and the item count itself, are ignored, so the arrow keys
    // can go past either end without effect.
    if (index < 0 || index >= _data.getItemCount())
      return;

    _selected = index;
    makeVisible(index);
    repaint();
  }

  /**
   * Deselects the item at index if it is selected.
   */
  public void deselect(int index)
  {
    if (_selected == index)
    {
      _selected = -1;
      repaint();
    }
  }

  /**
   * Scrolls the list so that the item at index is visible.
   */
  public void makeVisible(int index)
  {
    int visible = _getVisibleRows();

    // Scrolls as little as needed. Example: with 5 visible rows, top 0 and index 7, top becomes 3,
    // showing items 3 to 7.
    if (index < _top)
      _setTop(index);
    else if (index >= _top + visible)
      _setTop(index - visible + 1);
  }

  /**
   * Returns the index of the item at y, or -1 when y is on no item.
   */
  public int getItemAt(int y)
  {
    int row = y - _BORDER;

    // Only whole visible rows count, so the bottom border and any partial row give -1. Example:
    // row height 15 and 4 visible rows accept offsets 0 to 59.
    if (row < 0 || row >= _getVisibleRows() * _getRowHeight())
      return -1;

    int index = _top + row / _getRowHeight();
    // Rows below the last item also give -1.
    return (index < _data.getItemCount()) ? index : -1;
  }

  /**
   * Returns the size needed to show rows rows.
   */
  public Dimension getPreferredSize(int rows)
  {
    FontMetrics fm = _getMetrics();
    int count = _data.getItemCount();
    // The width of "e" is the floor, so an empty list still has some width.
    int width = fm.stringWidth("e");

    for (int i = 0; i < count; i++)
      width = Math.max(width, fm.stringWidth(_getText(i)));

    width += 2 * (_BORDER + _MARGIN);

    // Room for the scrollbar is reserved only when the items outnumber the rows asked for.
    if (count > rows)
      width += _bar.getPreferredSize().width;

    return new Dimension(width, rows * _getRowHeight() + 2 * _BORDER);
  }

  public Dimension getPreferredSize()
  {
    return getPreferredSize(_rows);
  }

  /**
   * The list is not meant to be shrunk below the rows it has to show.
   */
  public Dimension getMinimumSize()
  {
    // With fewer items than preferred rows, the minimum shrinks to the item count; with no items
    // it is just the border height.
    return getPreferredSize(Math.min(_rows, _data.getItemCount()));
  }

  /**
   * Sets whether the list takes the focus when clicked.
   */
  public void setFocusTraversable(boolean traversable)
  {
    setFocusable(traversable);
  }

  public void doLayout()
  {
    super.doLayout();
    _layoutBar();
  }

  public void paintInterior(Graphics g)
  {
    Dimension size = getSize();
    FontMetrics fm = _getMetrics();
    int rowHeight = _getRowHeight();
    int width = size.width - 2 * _BORDER;
    // Painting stops at the last item, so rows below it stay blank.
    int end = Math.min(_data.getItemCount(), _top + _getVisibleRows());

    // The highlight stops short of the scrollbar when the bar shows.
    if (_bar.isVisible())
      width -= _bar.getWidth();

    g.setFont(fm.getFont());

    for (int i = _top; i < end; i++)
    {
      int y = _BORDER + (i - _top) * rowHeight;

      if (i == _selected)
      {
        g.setColor(SystemColor.textHighlight);
        g.fillRect(_BORDER, y, width, rowHeight);
        g.setColor(SystemColor.textHighlightText);
      }
      else
      {
        g.setColor(isEnabled() ? getForeground() : SystemColor.textInactiveText);
      }

      g.drawString(_getText(i), _BORDER + _MARGIN, y + fm.getAscent());
    }

    g.setColor(Color.black);
    // The border is drawn last, so row highlights cannot cover it.
    g.drawRect(0, 0, size.width - 1, size.height - 1);
  }

  /**
   * A press selects the item under the mouse.
   */
  protected void processMouseEvent(MouseEvent e)
  {
    if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled())
    {
      if (isFocusable())
        requestFocus();

      int index = getItemAt(e.getY());
      if (index != -1)
        select(index);
    }

    super.processMouseEvent(e);
  }

  /**
   * The up and down keys move the selection.
   */
  protected void processKeyEvent(KeyEvent e)
  {
    // Key listeners run first; a key they consume does not move the selection.
    super.processKeyEvent(e);

    if (e.isConsumed() || e.getID() != KeyEvent.KEY_PRESSED)
      return;

    if (e.getKeyCode() == KeyEvent.VK_UP)
      select(Math.max(_selected - 1, 0));
    else if (e.getKeyCode() == KeyEvent.VK_DOWN)
      select(_selected + 1);
  }

  private String _getText(int index)
  {
    Object o = _data.getData(index);
    return (o == null) ? "" : o.toString();
  }

  private FontMetrics _getMetrics()
  {
    Font f = getFont();
    return getFontMetrics((f != null) ? f : _DEFAULT_FONT);
  }

  private int _getRowHeight()
  {
    return _getMetrics().getHeight();
  }

  /**
   * The rows that fit in the current height; the preferred rows while
   * the list has no height yet.
   */
  private int _getVisibleRows()
  {
    int height = getSize().height - 2 * _BORDER;

    // Before the first layout the height is zero or less, so the preferred rows are used; at least
    // one row is always reported.
    if (height <= 0)
      return Math.max(_rows, 1);

    return Math.max(height / _getRowHeight(), 1);
  }

  private void _setTop(int top)
  {
    // max is negative when all items fit, and the clamp then pins _top to 0.
    int max = _data.getItemCount() - _getVisibleRows();
    _top = Math.max(0, Math.min(top, max));

    if (_bar.isVisible())
      _bar.setValue(_top);

    repaint();
  }

  /**
   * Shows the scrollbar along the right edge when there are more items
   * than visible rows, and keeps it in step with the first shown row.
   */
  private void _layoutBar()
  {
    Dimension size = getSize();
    int count = _data.getItemCount();
    int visible = _getVisibleRows();

    // Clamps _top again, since the item count or height may have changed since it was set.
    _setTop(_top);

    if (count > visible && size.height > 0)
    {
      int w = _bar.getPreferredSize().width;
      _bar.setBounds(size.width - _BORDER - w, _BORDER,
                     w, size.height - 2 * _BORDER);
      // A scrollbar with maximum count and visible amount visible gives values from 0 to count -
      // visible, the same range _setTop allows.
      _bar.setValues(_top, visible, 0, count);
      _bar.setBlockIncrement(visible);
      _bar.setVisible(true);
    }
    else
    {
      _bar.setVisible(false);
    }
  }

  private void _update()
  {
    _layoutBar();
    repaint();
  }

  private class Listener implements AdjustmentListener, OneDDataSourceListener
  {
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
      _top = e.getValue();
      repaint();
    }

    public void itemsAdded(OneDDataSourceEvent e)
    {
      // Items inserted at or before the selection push it down by their count. Example: selection
      // 4 with 2 items added at 3 becomes 6.
      if (_selected >= e.getStartIndex())
        _selected += e.getItemCount();
      _update();
    }

    public void itemsRemoved(OneDDataSourceEvent e)
    {
      int start = e.getStartIndex();
      int count = e.getItemCount();

      // A removed range holding the selection clears it; a range before it moves it up by the
      // removed count.
      if (_selected >= start + count)
        _selected -= count;
      else if (_selected >= start)
        _selected = -1;
      _update();
    }

    public void invalidateItems(OneDDataSourceEvent e)
    {
      // Only a selection past the new end is cleared; otherwise the index is kept, even if the
      // item at it has changed.
      if (_selected >= _data.getItemCount())
        _selected = -1;
      _update();
    }
  }

  private static final int  _BORDER = 1;
  private static final int  _MARGIN = 2;
  private static final Font _DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

  private OneDDataSource _data;
  private int            _rows;
  private int            _selected = -1;
  private int            _top;
  private Scrollbar      _bar;
}
