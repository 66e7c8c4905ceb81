package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import oracle.ewt.button.EwtButton;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.ArrowUtils;
import oracle.ewt.graphics.GraphicUtils;
import oracle.ewt.popup.PopupUtils;
import oracle.ewt.util.WindowUtils;

/**
 * The <code>LWChoice</code> class provides a popup list of selectable items.
 * A popup menu display all the choices for the control and the selected choice
 * is shown in the control itself. The value of the choice can be changed.
 * A <code>LWChoice</code> object generates ItemEvent when item is
 * selected or deselected.
 *
 * @see ItemEvent
 */
public class LWChoice extends LWComponent implements ItemSelectable
{
  /**
   * Create a new choice.
   */
  public LWChoice()
  {
    _items = new ArrayOneDDataSource(null);
    
    setBackground(Color.white);
    Image downArrow = ArrowUtils.getDownArrow();
    _button = new EwtButton(downArrow);
    _button.setFocusable(false);
    
    ButtonListen listen = new ButtonListen(this);
    _button.addMouseListener(listen);
    _button.addMouseMotionListener(listen);
    add(_button);
    enableEvents(AWTEvent.FOCUS_EVENT_MASK |
                 AWTEvent.KEY_EVENT_MASK |
                 AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK);
    
    _isDropDownVisible = false;
  }

  /**
   * Return the number of items in this <code>LWChoice</code>.
   *
   * @see #getItem
   */
  public int getItemCount() 
  {
    return _items.getItemCount();
  }

  /**
   * Return the string at the index position of this
   * <code>LWChoice</code>.
   * @param index the index at which the string is to be fetched.
   * @see #getItemCount
   */
  public String getItem(int index)
  {
    return (String)_items.getData(index);
  }

  /**
   * Add an item into the list.
   * @param item the item to be added.
   * @see LWChoice#addItem
   */
  public synchronized void add(String item)
  {
    addItem(item);
  }

  /**
   * Add an item into the list.
   * @param item the item to be added.
   */
  public synchronized void addItem(String item)
  {
    if (item == null)
      throw new NullPointerException("cannot add null item to LWChoice");
    
    // Appends at the end. The first item added to an empty choice becomes selected automatically.
    _items.addItems(getItemCount(), new Object[] { item });
    
    if (getSelectedIndex() < 0)
      select(0);
  }

  /**
   * Insert an item at the index position.
   * @param item the item to be added.
   * @param index the position at which the item is to be added.
   */
  public synchronized void insert(String item, int index)
  {
    if (index < 0)
      throw new IllegalArgumentException("index less than zero.");
    if (index > getItemCount())
      throw new IllegalArgumentException("index is greater " +
                                         "than the number of elements.");
    // Unlike addItem, insert neither rejects null nor selects an item in an empty choice. It only
    // shifts the existing selection so it keeps pointing at the same item.
    _items.addItems(index, new Object[] { item });
    
    if (_selectedIndex >= index)
      _selectedIndex++;
  }

  /**
   * Remove an item from the list.
   * @param item the item to be removed from the list.
   */
  public synchronized void remove(String item)
  {
    int pos = _indexOf(item);
    
    if (pos < 0)
      throw new IllegalArgumentException("item " + item + " not found in choice");
    remove(pos);
  }

  /**
   * Remove the item at index position.
   * @param index the index of the item to be removed.
   */
  public synchronized void remove(int index)
  {
    _items.removeItems(index, 1);
    int size = getItemCount();
    
    // Removing the selected item selects item 0, and emptying the list clears the selection to -1.
    // A selection after the removed index shifts down by one to stay on the same item.
    if (size == 0 || _selectedIndex == index)
      {
        _selectedIndex = (size == 0) ? -1 : 0;
      }
    else
      {
        if (_selectedIndex > index)
          --_selectedIndex;
      }
    
    repaint();
  }

  /**
   * Remove all items from the list.
   */
  public synchronized void removeAll()
  {
    // The list is cleared before the selection is reset, so getSelectedIndex never points past the
    // end after this returns.
    _items.removeItems(0, getItemCount());
    _selectedIndex = -1;
    repaint();
  }

  /**
   * Return the selected item.
   */
  public synchronized String getSelectedItem()
  {
    int selectedIndex = getSelectedIndex();
    return (selectedIndex >= 0) ? getItem(selectedIndex) : null;
  }

  /**
   * Return the selected items.
   */
  public synchronized Object[] getSelectedObjects()
  {
    int selectedIndex = getSelectedIndex();
    
    return (selectedIndex >= 0) ? new Object[] { getItem(selectedIndex) } :
      null;
  }

  /**
   * Return the index of the selected item.
   */
  public int getSelectedIndex()
  {
    return _selectedIndex;
  }

  /**
   * Select the item at the specified index.
   */
  public synchronized void select(int pos)
  {
    // Out-of-range positions, including -1, throw; the selection cannot be cleared through select.
    if (pos >= 0 && pos < getItemCount())
      {
        // The list is updated first so its highlight matches the new selection. No ItemEvent is
        // fired here; only user actions post events.
        _getList().select(pos);
        _selectedIndex = pos;
        repaint();
      }
    else
      {
        String errorString =
        "illegal LWChoice item position: " + pos;
        throw new IllegalArgumentException(errorString);
      }
  }

  public synchronized void select(String item)
  {
    // An unknown item is silently ignored here, whereas remove(String) throws.
    int pos = _indexOf(item);
    
    if (pos >= 0)
      {
        select(pos);
      }
  }

  /**
   * Add item listener.
   * @param l item listener to be added.
   */
  public synchronized void addItemListener(ItemListener l)
  {
    if (_iListenerManager == null)
      _iListenerManager = new ListenerManager();
    
    _iListenerManager.addListener(l);
  }

  /**
   * Remove item listener
   * @param l item listener which is to be removed.
   */
  public synchronized void removeItemListener(ItemListener l)
  {
    if (_iListenerManager != null)
      {
        _iListenerManager.removeListener(l);
      }
  }

  public void doLayout()
  {
    Dimension size = getSize();
    // The button is placed at its preferred width along the right edge, at full height.
    // _buttonWidth is cached for paintInterior.
    _buttonWidth = _button.getPreferredSize().width;
    
    _button.setBounds(size.width - _buttonWidth,
                      0, _buttonWidth, size.height);
  }

  /**
   * Return true becasue choice object is focus traversable.
   */
  public boolean isFocusTraversable()
  {
    return true;
  }

  /**
   * Return the perferred size of the choice.
   */
  public Dimension getPreferredSize()
  {
    Dimension prefSize = new Dimension();
    Font f = getFont();
    
    if (f != null)
      {
        FontMetrics fm = getFontMetrics(f);
        // With a 12-pixel font height the preferred height is 16. The width is the widest item, or
        // at least one "e", plus 10 and the button width.
        prefSize.height = fm.getHeight() + _VINSET;
        // We want it tall enough so the focus rect is visible
        prefSize.width = fm.stringWidth("e");
        
        int max = getItemCount();
        
        for (int i = 0; i < max; i++)
          {
            String current_item = getItem(i);
            int w = fm.stringWidth(current_item);
            
            if (w > prefSize.width)
              prefSize.width = w;
          }
        
        prefSize.width += _HINSET;
        
        prefSize.width += _button.getPreferredSize().width;
      }
    else
      {
        // Fixed fallback used when no font is available yet.
        prefSize.width  = 100;
        prefSize.height = 20;
      }
    
    return prefSize;
  }

  /**
   * Return the minimum size of the choice.
   */
  public Dimension getMinimumSize()
  {
    // The button's minimum size is used as the base, widened by 20 pixels and heightened by
    // _VINSET.
    Dimension button = _button.getMinimumSize();
    
    button.width += 20;
    button.height += _VINSET;
    
    return button;
  }

  /**
   * Set the font for the choice.
   * @param f new font.
   */
  public void setFont(Font f)
  {
    super.setFont(f);
    invalidate();
    repaint();
  }

  /**
   * Set the background color of the choice.
   * @param c new background color.
   */
  public void setBackground(Color c)
  {
    super.setBackground(c);
    // Forwarding creates the dropdown list eagerly, because the constructor calls setBackground.
    _getList().setBackground(c);
  }

  /**
   * Set the foreground color.
   * @param c new foreground color.
   */
  public void setForeground(Color c)
  {
    super.setForeground(c);
    _getList().setForeground(c);
  }

  /**
   * Enable the choice component.
   * @param b pass true to set the choice enabled.
   *          pass false to disable the choice.
   */
  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    _button.setEnabled(b);
    repaint();
  }

  /**
   * Paint the interior of the choice.
   * @param g graphics context used to paint the choice object.
   */
  public void paintInterior(Graphics g)
  {
    //
    // Set up the appropriate colors given the state of the world
    //
    Color fillColor;
    Color textColor;
    
    if (hasFocus())
      {
        fillColor = SystemColor.textHighlight;
        textColor = SystemColor.textHighlightText;
      }
    else
      {
        fillColor = getBackground();
        
        if (isEnabled())
          textColor = getForeground();
        else
          textColor = SystemColor.textInactiveText;
      }
    
    Font  f        = getFont();
    Dimension size = getSize();
    // The painted text area excludes the button strip on the right.
    int    width   = size.width - _buttonWidth;
    int    height  = size.height;
    
    //
    // Draw the text label area and button in order...
    //
    g.setFont(f);
    g.setColor(fillColor);
    g.fillRect(1, 1, width - 2, height - 2);
    
    //
    // Now draw the label
    //
    String label = getSelectedItem();
    
    if (label != null)
      {
        g.setColor(textColor);
        FontMetrics fm = getFontMetrics(f);
        
        // This only works for the simple case.
        g.drawString(label, 2, 1 + fm.getLeading() + fm.getAscent());
        
        if (hasFocus())
          {
            g.setColor(Color.yellow);
            GraphicUtils.drawFocusRect(g, 1, 1,
                                       width - 3, height - 3);
          }
        
      }
    //
    // Finally, draw the surrounding frame
    //
    g.setColor(Color.black);
    g.drawRect(0, 0, width - 1, height - 1);
  }

  /**
   * Remove the Dropdown if it is visible..
   */
  public void removeNotify()
  {
    // The popup and window listeners are torn down before the peer goes away.
    _setDropDownVisible(false);
    
    super.removeNotify();
  }

  /**
   * Return the base name of the class.
   */
  protected String getDefaultName()
  {
    if (_sDefaultName == null)
      _sDefaultName = getBaseClassName();
    
    // Each call consumes a new counter value, so default names are unique across instances.
    return _sDefaultName + _sInstanceCounter++;
  }

  /**
   * Delegates ItemEvent to <code>processItemEvent</code>. If event is not ItemEvent
   * it invokes <code>processEventImpl</code> of its superclass.
   * @param event Event to be processed.
   */
  protected void processEventImpl(AWTEvent event)
  {
    if (event instanceof ItemEvent)
      processItemEvent((ItemEvent)event);
    else
      super.processEventImpl(event);
  }

  /**
   * Processes item events occuring on this object by
   * dispatching them to any registered
   * <code>ItemListener</code> objects.
   * @param e Event to be processed
   * @see ItemListener
   */
  protected void processItemEvent(ItemEvent e)
  {
    if (_iListenerManager == null)
      return;
    
    Enumeration elems = _iListenerManager.getListeners();
    
    while (elems != null && elems.hasMoreElements())
      {
        ItemListener entry = (ItemListener)elems.nextElement();
        entry.itemStateChanged(e);
      }
  }

  /**
   * Invoked when focus events occur in the <code>LWChoice</code> .
   * This method can be overidden, but the subclass should call this super
   * method at the begining of the overiding method.
   */
  protected void processFocusEvent(FocusEvent e)
  {
    super.processFocusEvent(e);
    // Losing focus closes an open dropdown.
    if (!this.hasFocus() && _isDropDownVisible())
      _setDropDownVisible(false);
    repaint();
  }

  /**
   * Invoked when mouse events occur in the <code>LWChoice</code> .
   * This method can be overidden, but the subclass should call this super
   * method at the begining of the overiding method.
   */
  protected void processMouseEvent(MouseEvent event)
  {
    super.processMouseEvent(event);
    
    // Only unconsumed left-button events on an enabled choice open or close the dropdown.
    if (event.isConsumed() || !isEnabled())
      return;
    
    int modifiers = event.getModifiers();
    
    if ((modifiers & InputEvent.BUTTON1_MASK) == 0)
      return;
    
    switch (event.getID())
      {
        case MouseEvent.MOUSE_PRESSED:
          
          Dimension  size = getSize();
          int x    = event.getX();
          int y    = event.getY();
          
          if (x >= 0 && x <= size.width &&
              y >= 0 && y <= size.height)
            {
              requestFocus();
              
              // This is a bit of a hack to simulate
              // manually clicking on the button.  Should
              // have EwtButton provide a public method for
              // handling it.
              _button.simulatePush();
              // A press anywhere in the choice toggles the dropdown and is consumed, so it does
              // not also reach the button.
              toggleDropDown();
              event.consume();
            }
          
          break;
          
        case MouseEvent.MOUSE_RELEASED:
          processMouseReleased(event);
      }
  }

  /**
   * Invoked when mouse motion events occur in the <code>LWChoice</code> .
   * This method can be overidden, but the subclass should call this super
   * method at the begining of the overiding method.
   * This method only consumes mouse motion events if the popup is visible.
   */
  protected void processMouseMotionEvent(MouseEvent event)
  {
    super.processMouseMotionEvent(event);
    if (event.isConsumed() || (event.getID() != MouseEvent.MOUSE_DRAGGED) ||
        !isEnabled())
      return;
    
    processMouseDrag(event);
  }

  /**
   * Invoked when key events occure in the <code>LWChoice</code> .
   * Processes keystrokes for the dropdown menu.
   * This method can be overidden, but the subclass should call this super
   * method at the begining of the overiding method.
   */
  protected void processKeyEvent(KeyEvent event)
  {
    super.processKeyEvent(event);
    
    // Key handling needs at least one item; this guard keeps end and the page arithmetic in
    // _keyPressed valid.
    if (event.isConsumed() || !isEnabled() || getItemCount() == 0)
      return;
    
    switch (event.getID())
      {
        case KeyEvent.KEY_TYPED:
          _keyTyped(event);
          break;
          
        case KeyEvent.KEY_PRESSED:
          _keyPressed(event);
          break;
      }
  }

  /**
   * Return the string of the choice object.
   */
  protected String paramString()
  {
    return super.paramString() + ",current=" + getSelectedItem();
  }

  void _postEvent(String item, int action)
  {
    // The event is dispatched synchronously on the calling thread to the current listeners.
    processEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                               item, action));
  }

  /**
   * Return true if the dropdown list is visible.
   */
  boolean _isDropDownVisible()
  {
    return _isDropDownVisible;
  }

  /**
   * Show or hide the dropdown menu.
   */
  void _setDropDownVisible(boolean b)
  {
    // Repeated calls with the same state are no-ops, which keeps listeners from being added or
    // removed twice.
    if (_isDropDownVisible == b)
      return;
    
    if (b)
      {
        // Both check listeners are created together on first show and reused afterwards.
        if (_mouseCheck == null)
          {
            _mouseCheck = new MouseCheck(this);
            _moveCheck = new MoveCheck(this);
          }
        
        Font f = getFont();
        _list.setFont(f);
        
        int  pos   = getSelectedIndex();
        
        // Sync the list highlight with the choice's selection. With no selection, any stale
        // highlight in the list is cleared.
        if (pos != -1)
          {
            _list.select(pos);
          }
        else
          {
            pos = _list.getSelectedIndex();
            
            if (pos != -1)
              _list.deselect(pos);
          }
        
        // The flag reflects whether the popup was actually placed. Checks are installed only after
        // a successful show, so a failed show leaves no listeners behind.
        _isDropDownVisible = _showDropDown();
        
        if (_isDropDownVisible)
          {
            if (pos != -1)
              _list.makeVisible(pos);
            
            _addChecks();
          }
      }
    else
      {
        // Hiding removes the window checks before the flag is cleared, matching the order in which
        // they were added on show.
        PopupUtils.hidePopup(_list);
        _removeChecks();
        _isDropDownVisible = false;
      }
  }

  //
  // Lazily creates the dropdown list; a subclass can override this.
  //
  LWDataSourceList _getList()
  {
    // The list shares _items with this choice, so item changes appear in it without copying.
    if (_list == null)
      {
        _list = new LWDataSourceList(_items, _DEFAULT_ROWS, false);
        _list.setFocusTraversable(false);
        _listListener = new ListListener(this);
        _list.addMouseMotionListener(_listListener);
        _list.addMouseListener(_listListener);
      }
    return _list;
  }

  /**
   * Handle mouse drag in the dropdown menu.
   */
  void processMouseDrag(MouseEvent event)
  {
    if (!_isDropDownVisible())
      return;
    Point mine = getLocationOnScreen();
    Point listLoc = _list.getLocationOnScreen();
    int    dx   = mine.x - listLoc.x;
    int    dy   = mine.y - listLoc.y;
    
    // Translate the event into list coordinates so getItemAt in the list listener resolves the row
    // under the pointer.
    event.translatePoint(dx, dy);
    
    //
    // If we're not dragging yet, check to see that the mouse is going from
    // "outside to inside".  What that means is if we are, say BELOW
    // the top of the list, don't allow it.  If we are ABOVE the
    // bottom of the list, don't allow that either.
    //
    Dimension rsize = _list.getSize();
    
    // dy is the screen offset from the list to this choice. A negative dy means the list sits
    // below the choice and a positive dy means it sits above. A drag becomes "entering" only when
    // it crosses the list edge nearest the choice. Once _dragging is set, every later drag is
    // forwarded regardless of direction.
    boolean enter = (dy < 0 && event.getY() < 0) ||    // above top
      ((dy > 0) && (event.getY() > dy) &&      // below bottom
       (dy == rsize.height));
    
    if (_dragging || !enter)
      {
        // The same handler as hover tracking is reused, so a drag only moves the list highlight.
        // The selection is committed on release.
        _listListener.mouseMoved(event);
        _dragging = true;
        event.consume();
      }
  }

  /**
   * Handle mouse release in the dropdown menu.
   */
  void processMouseReleased(MouseEvent event)
  {
    // A release after a drag commits the item under the pointer through the list listener.
    // _dragging is cleared on every release so the next drag starts fresh.
    if (_dragging)
      {
        Point mine = getLocationOnScreen();
        Point listLoc = _list.getLocationOnScreen();
        
        event.translatePoint(mine.x - listLoc.x, mine.y - listLoc.y);
        _listListener.mouseReleased(event);
        event.consume();
      }
    
    _dragging = false;
  }

  /**
   * Show or hide the dropdown menu.
   */
  void toggleDropDown()
  {
    _setDropDownVisible(!_isDropDownVisible());
  }

  /**
   * Handle KEY_PRESSED events for individual keystrokes in the popup.
   */
  private void _keyPressed(KeyEvent e )
  {
    int code = e.getKeyCode();
    //
    // First compute the proposed new value.  -1 implies don't do anything.
    //
    int index;
    // end is -1 for an empty list, but processKeyEvent returns early when there are no items.
    int end  = getItemCount() - 1;
    int page = _getList().getRows();
    int current;
    
    // While the dropdown is open, keys move the list highlight rather than the committed
    // selection.
    if (!_isDropDownVisible())
      current = getSelectedIndex();
    else
      current = _getList().getSelectedIndex();
    
    switch (code)
      {
        case KeyEvent.VK_UP:
        case KeyEvent.VK_LEFT:
          
          if (current == -1)
            {
              index = 0;
            }
          else
            {
              if (current > 0)
                index = current - 1;
              else
                index = -1;
            }
          
          break;
          
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_RIGHT:
          
          if (current == -1)
            {
              index = 0;
            }
          else
            {
              if (current < getItemCount() - 1)
                index = current + 1;
              else
                index = -1;
            }
          
          break;
          
        case KeyEvent.VK_PAGE_UP:
          if (current == 0)
            index = -1;
          else
            {
              // Paging moves by the list's row count and clamps to the first item; for example,
              // current 3 with 8 rows goes to 0.
              index = current - page;
              if (index < 0)
                index = 0;
            }
          break;
          
        case KeyEvent.VK_PAGE_DOWN:
          if (current == end)
            index = -1;
          else
            {
              // Clamped to the last item; for example, current 5 with 8 rows and 10 items goes to
              // 9.
              index = current + page;
              if (index > end)
                index = end;
            }
          break;
          
        case KeyEvent.VK_HOME:
          if (current == 0)
            index = -1;
          else
            index = 0;
          break;
          
        case KeyEvent.VK_END:
          if (current == end)
            index = -1;
          else
            index = end;
          break;
          
        case KeyEvent.VK_ENTER:
          index = -1;
          
          // Enter commits the highlighted list item and closes the dropdown. With no highlight,
          // index stays -1 and nothing is selected.
          if (_isDropDownVisible())
            {
              index = _getList().getSelectedIndex();
              _setDropDownVisible(false);
              repaint();
            }
          
          break;
          
        default:
          index = -1;
          
          break;
      }
    
    if (index != -1)
      {
        //
        // If the drop-down is not visible, set the value and
        // fire an event.
        //
        if (!_isDropDownVisible())
          {
            select(index);
            _postEvent(getItem(index), ItemEvent.SELECTED);
          }
        else       // set the selection
          {
            _getList().select(index);
          }
      }
  }

  /**
   * Handle KEY_TYPED events for individual keystrokes in the popup.
   */
  private void _keyTyped(KeyEvent e)
  {
    // More than _KEY_TIME ms (750) since the last typed key starts a new search prefix. Faster
    // typing extends the prefix, for example "a" then "b" searches for "ab".
    if (_checkTime(_KEY_TIME))
      _buffer = null;
    
    StringBuffer buffer = _getBuffer();
    
    buffer.append(e.getKeyChar());
    
    int pos = getSelectedIndex();
    
    // With no selection the search starts at item 0. Otherwise it starts at the current item, so
    // the current item itself can match again.
    if (pos == -1)
      pos = 0;
    pos = _findItem(pos, buffer.toString());
    
    if (pos != -1)
      {
        boolean changed = (pos != getSelectedIndex());
        select(pos);
        
        if (_isDropDownVisible)
          _getList().select(pos);
        
        // A typed key that moves the selection tells the listeners, as the arrow keys do.
        if (changed)
          _postEvent(getItem(pos), ItemEvent.SELECTED);
      }
    
    _storeTime();
  }

  /**
   * Set the current time (using system)
   */
  private void _storeTime()
  {
    _currentTime = System.currentTimeMillis();
  }

  /**
   * @param entry in milliseconds
   * @return true if more than entry milliseconds have elapsed.
   */
  private boolean _checkTime(long entry)
  {
    long current = System.currentTimeMillis();
    
    if (current - _currentTime > entry)
      return true;
    return false;
  }

  /**
   * Return the keyboard buffer
   */
  private StringBuffer _getBuffer()
  {
    if (_buffer == null)
      _buffer = new StringBuffer();
    return _buffer;
  }

  /**
   * Find the index of the first item, starting at pos, that begins with s.
   */
  private int _findItem(int pos, String s)
  {
    // The search wraps: it runs from pos to the end and then from 0 to pos-1, and returns -1 when
    // no item starts with s.
    int size = getItemCount();
    
    for (int i = pos; i < size; i++)
      {
        if (getItem(i).startsWith(s))
          return i;
      }
    for (int i = 0; i < pos; i++)
      {
        if (getItem(i).startsWith(s))
          return i;
      }
    
    return -1;
  }

  /**
   * Install listeners that hide the dropdown when the window moves or
   * is clicked outside the list.
   */
  private void _addChecks()
  {
    Component window = WindowUtils.getWindow(this);
    
    window.addComponentListener(_moveCheck);
    _addChecks(window);
  }

  /**
   * Walks the whole window tree, adding the outside-click listener to every component except this
   * choice and the list, so any press elsewhere closes the dropdown.
   */
  private void _addChecks(Component parent)
  {
    if (parent == this || parent == _getList())
      return;
    
    parent.addMouseListener(_mouseCheck);
    
    if (parent instanceof Container)
      {
        Component [] c = ((Container)parent).getComponents();
        
        for (int i = 0; i < c.length; i++)
          _addChecks(c[i]);
      }
  }

  private void _removeChecks()
  {
    Component window = WindowUtils.getWindow(this);
    
    window.removeComponentListener(_moveCheck);
    _removeChecks(window);
  }

  /**
   * Must skip exactly the same components as _addChecks so that adds and removes stay balanced.
   */
  private void _removeChecks(Component parent)
  {
    if (parent == this || parent == _getList())
      return;
    
    parent.removeMouseListener(_mouseCheck);
    
    if (parent instanceof Container)
      {
        Component [] c = ((Container)parent).getComponents();
        
        for (int i = 0; i < c.length; i++)
          _removeChecks(c[i]);
      }
  }

  /**
   * Show dropdown menu.
   */
  private boolean _showDropDown()
  {
    LWDataSourceList list = _getList();
    int size = getItemCount();
    
    int nRows = list.getRows();
    // Clamp the visible rows to the item count so a short list is not padded; with 3 items and 8
    // rows the popup is sized for 3 rows.
    if (nRows > size)
      nRows = size;
    
    int height = list.getPreferredSize(nRows).height;
    
    Dimension availableSize = getSize();
    // The popup takes the choice's full width but only the height needed for nRows rows.
    Dimension actualSize = new Dimension(availableSize);
    actualSize.height = height;
    
    // Placement codes are tried in a fixed order and the first that displays the list wins; if
    // none succeeds the dropdown stays hidden and _isDropDownVisible stays false.
    if (PopupUtils.displayPopupRelativeTo
        (this, _list, null, actualSize, PopupUtils.LEFT + PopupUtils.BELOW_BOTTOM) != null)
      {
        return true;
      }
    if (PopupUtils.displayPopupRelativeTo
        (this, _list, null, actualSize, PopupUtils.LEFT + PopupUtils.ABOVE_TOP) != null)
      {
        return true;
      }
    if (PopupUtils.displayPopupRelativeTo
        (this, _list, null, actualSize, PopupUtils.LEFT + PopupUtils.VERTICAL_CENTER) != null)
      {
        return true;
      }      
    if (PopupUtils.displayPopupRelativeTo
        (this, _list, null, actualSize, _sJustifications) != null)
      {
        return true;
      }
    
    return false;
  }

  private int _indexOf(String s)
  {
    int    size = getItemCount();
    
    for (int i = 0; i < size; i++)
      {
        // Matching uses toString and equals, so it finds the first equal item; duplicates beyond
        // the first are never returned.
        if (_items.getData(i).toString().equals(s))
          return i;
      }
    return -1;
  }

  /**
   * Default base name of the component.
   */
  private static String _sDefaultName = null;
  /**
   * Instance counter.
   */
  private static int    _sInstanceCounter;
  private boolean       _dragging;
  private ListListener  _listListener;
  /**
   * Fallback justifications for placing the pop up list.
   */
  private static final int _sJustifications[] = {
    PopupUtils.TO_RIGHT + PopupUtils.TOP,
    PopupUtils.TO_LEFT + PopupUtils.TOP,
    PopupUtils.TO_RIGHT + PopupUtils.VERTICAL_CENTER,
    PopupUtils.TO_LEFT + PopupUtils.VERTICAL_CENTER
  };
  /**
   * Default rows.
   */ 
  private static final int     _DEFAULT_ROWS = 8;
  /**
   * The array data source which keeps track of all items in the dropdown menu.
   */ 
  private ArrayOneDDataSource  _items;
  /**
   * Index of the selected item.
   */
  private int                  _selectedIndex = -1;
  /**
   * The dropdown arrow button.
   */
  private EwtButton            _button;
  /**
   * The width of the button.
   */
  private int                  _buttonWidth;
  /**
   * Whether the dropdown menu is visible.
   */
  private boolean              _isDropDownVisible;
  /**
   * Dropdown menu.
   */
  private LWDataSourceList            _list;
  /**
   * Hides the dropdown when the mouse is pressed elsewhere in the window.
   */
  private MouseCheck           _mouseCheck;
  /**
   * Check when the window is moved.
   */
  private MoveCheck            _moveCheck;
  /**
   * Item listeners. When an item is selected, this listener notified.
   */
  private ListenerManager      _iListenerManager;
  /**
   * The time of the last keyboard input.
   */
  private long         _currentTime;
  /**
   * Keyboard buffer clean up time.
   */
  private static final long _KEY_TIME = 750;
  /**
   * The keyboard buffer corresponding to the _currentTime.
   */
  private StringBuffer _buffer;
  /**
   * The vertical inset of the component. 
   */
  private static final int _VINSET = 4;
  /**
   * The horizontal inset of the component.
   */
  private static final int _HINSET = 10;
  
  private static class ButtonListen extends MouseAdapter
    implements MouseMotionListener
  {
    ButtonListen(LWChoice owner)
    {
      _owner = owner;
    }
    
    public void mouseMoved(MouseEvent event) {}
    
    public void mousePressed(MouseEvent event)
    {
      int modifiers = event.getModifiers();
      
      // The button handles its own presses directly, because presses on it do not reach
      // processMouseEvent.
      if (_owner.isEnabled() && (modifiers & InputEvent.BUTTON1_MASK) != 0)
        {
          Dimension size = ((Component)event.getSource()).getSize();
          int    x    = event.getX();
          int    y    = event.getY();
          
          if (x >= 0 && x <= size.width &&
              y >= 0 && y <= size.height)
            {
              _owner.toggleDropDown();
              _owner.requestFocus();
            }
        }
    }
    
    public void mouseReleased(MouseEvent event)
    {
      _owner.processMouseReleased(event);
    }
    
    public void mouseDragged(MouseEvent event)
    {
      _owner.processMouseDrag(event);
    }
    
    private LWChoice _owner;
  }
  
  private static class ListListener extends MouseAdapter
    implements MouseMotionListener
  {
    ListListener(LWChoice owner)
    {
      _owner = owner;
    }
    
    public void mouseMoved(MouseEvent event)
    {
      LWDataSourceList list = _owner._getList();
      
      // getItemAt returns -1 outside any row; hovering there leaves the highlight unchanged.
      int     index = list.getItemAt(event.getY());
      
      if (index != -1)
        {
          list.select(index);
          
          event.consume();
        }
    }
    
    public void mouseReleased(MouseEvent event)
    {
      event.consume();
      
      int modifiers = event.getModifiers();
      
      // Only left-button releases commit. The event is consumed in either case.
      if ((modifiers & InputEvent.BUTTON1_MASK) == 0)
        return;           // button 1 was not down
      
      //
      // Select the item under the mouse, if any.
      //
      int index = _owner._getList().getItemAt(event.getY());
      
      if (index == -1)
        return;
      
      // Commits the selection and notifies listeners before the dropdown is closed.
      _owner.select(index);
      _owner._postEvent(_owner.getItem(index), ItemEvent.SELECTED);
      
      _owner.requestFocus();
      _owner.repaint();
      
      // Hide the list
      _owner._setDropDownVisible(false);
    }
    
    public void mouseDragged(MouseEvent event) {}
    
    private LWChoice _owner;
  }
  
  private static class MouseCheck extends MouseAdapter
  {
    MouseCheck(LWChoice owner)
    {
      _owner = owner;
    }
    
    public void mousePressed(MouseEvent event)
    {
      /* Remove the window (if necessary). */
      _owner._setDropDownVisible(false);
      
      /* Consume the press. */
      event.consume();
    }
    
    private LWChoice _owner;
  }
  
  private static class MoveCheck extends ComponentAdapter
  {
    MoveCheck(LWChoice owner)
    {
      _owner = owner;
    }
    
    public void componentMoved(ComponentEvent event)
    {
      // Moving the window would leave the popup misplaced, so the dropdown is closed instead.
      _owner._setDropDownVisible(false);
    }
    
    private LWChoice _owner;
  }
}
