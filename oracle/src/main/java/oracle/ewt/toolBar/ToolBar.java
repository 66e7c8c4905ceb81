package oracle.ewt.toolBar;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import oracle.ewt.EwtComponent;
import oracle.ewt.event.ListenerManager;

/**
 * ToolBar implements a container for manipulating individual 
 * ToolBarItem components such as ToolBarButton and controlling the layout 
 * (horizontal or vertical). Items can also be pure components.<p>
 */ 


public class ToolBar extends EwtComponent 
{
  private int _nitems;
  private ToolBarItem[] _items; // for each tool item in this toolbar
  private ToolBarItem _motionItem;
  private ToolBarItem _grabItem;
  private boolean _horizontal;
  private ListenerManager _mouseListeners;
  private ListenerManager _actionListeners;
  
  /**
   * Create a ToolBar to handle a horizontal row of items.
   */
  public ToolBar()
  {
    this(4); // assume four items by default
  }
  
  /**
   * Create a ToolBar to handle a horizontal row of n items.
   * @param nItems initial capacity of the item list
   */
  public ToolBar( int nItems )
  {
    super();
    _items = new ToolBarItem[nItems];
    
    // draw items within canvas by hand
    setLayout(null);
    
    // default orientation is horizontal
    _horizontal = true;

    // set up our event listener
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  /** Append a new item at the end of the toolbar */
  final public void addItem(ToolBarItem item)
  {
    addItem(item, null);
  }

  /** 
   * Add an item before the specified position in the toolbar 
   * @param item ToolBarItem object to add
   * @param before ToolBarItem object before which to add <i>item</i>
   */
  public void addItem(ToolBarItem item, ToolBarItem before)
  {
    // remove the item from its previous toolbar (if any)
    if (item.getParent() != null)
      item.getParent().removeItem(item);

    // add the item to our list
    synchronized (this)
    {
      int index;

      // getItemIndex throws IndexOutOfBoundsException when before is not in this toolbar, so
      // nothing is inserted in that case.
      if (before != null)
        index = getItemIndex(before);
      else
        index = -1;
        
      // A full array doubles, e.g. capacity 4 holding 4 items grows to 8. A toolbar created with
      // capacity 0 stays at length 0 here, and the store below then fails.
      if (_nitems == _items.length) 
      {
        ToolBarItem[] newItems = new ToolBarItem[_nitems * 2];
        System.arraycopy(_items, 0, newItems, 0, _nitems);
        _items = newItems;
      }
      
      if (index == -1) 
      {
        _items[_nitems] = item;
      } 
      else 
      {
        // Shifts the tail one slot right to open a gap at index. With 3 items and index 1, slots
        // 1..2 move to 2..3.
        System.arraycopy(_items, index, _items, index + 1, 
                         _nitems - index);	
        _items[index] = item;
      }

      _nitems++;

      // set the parent pointer of the associated tool bar item
      // going from null to non-null denotes a new parent
      item.setParent(this);
    }

    // set up the item's component (if any)
    Component itemComponent = item.getComponent();
    if (itemComponent != null)
    {
      // The wrapped component also becomes a real AWT child, so removeItem and removeAll must take
      // it out again.
      super.add(itemComponent, -1);
    }

    // Position and size depend on every item, so the whole canvas is laid out again after any
    // insertion.
    invalidateCanvas();
  }

  /** 
   * Remove one item from the toolbar 
   * @param item The item to remove
   */
  public void removeItem(ToolBarItem item)
  {
    // remove component
    Component itemComponent = item.getComponent();
    if (itemComponent != null)
    {
      super.remove(itemComponent);
    }
            
    // now remove from our list
    synchronized (this)
    {
      // set the parent of the item to null. This indicates removal.
      item.setParent(null);
      
      // Throws IndexOutOfBoundsException if the item is not here, but by then its component is
      // removed and its parent is already cleared.
      int nitem = getItemIndex(item);
      _items[nitem] = null;
      _nitems--;
      if (nitem < _nitems)
      {
        // Closes the gap by shifting the later items left. With 4 items and index 1, slots 2..3
        // move to 1..2.
        System.arraycopy(_items, nitem + 1, _items, nitem, _nitems - nitem);
      }
      
      // Clears the slot left over at the old end so the array holds no stale reference past
      // _nitems.
      _items[_nitems] = null;
    }

    // A hidden item took no space in the layout, so removing it needs no relayout.
    if (item.isVisible())
      invalidateCanvas();
  }
  
  /**
   * Empty a toolbar. <p>
   * This can be considerably more efficient than removing items individually.
   */
  public void removeAll()
  {
   
    synchronized (this)
    {
      for (int i = 0; i < _nitems; i++)
      {
        _items[i].setParent(null);
        _items[i] = null;
      }

      _nitems = 0;
    }
    // Clearing the item list first, then the AWT children, avoids one removal and array shift per
    // item.
    super.removeAll();
    invalidateCanvas();
  }
  
  /**
   * Add a component at the end of the toolbar <i>after all items</i>.
   * @param comp component to add at end of toolbar
   */
  public Component add(Component comp)
  {
    return add(comp, -1);
  }

  /**
   * Add a component at a given (zero-origin) index in the toolbar. <p>
   * @param comp component to add 
   * @param index where to add the component 
   */ 
  public Component add(Component comp, int index) 
  { 
    // An index of -1 appends. Any other index must be below the item count, or getItem would
    // return a null slot and the component would be appended instead.
    ToolBarItem before;
    if (index == -1)
      before = null;
    else
      before = _items[index];
      
    ToolBarComponentWrapper tbcw = new ToolBarComponentWrapper(comp);

    addItem(tbcw, before);
    return comp;
  }

 /**
   * For API compatibility with other containers, name is ignored.
   * @see #add(Component)
   */
  public Component add(String name, Component comp)
  {
    return add(comp, -1);
  }


  /**
   * For API compatibility with other containers; removes a Component
   * @see #removeItem
   */
  public void remove(Component comp) 
  {
    // findComponent returns null for an unknown component, and removeItem then fails on that null.
    removeItem(findComponent(comp));
  }
  
  /** 
   * Find the item containing Component <i>comp</i>
   * @return the item containing <i>comp</i> or null if none<p>
   * <strong>Note:</strong> O(n) in the number of items
   */
  public ToolBarItem findComponent(Component comp) 
  {
    // A null comp would match every item without a component, so it is rejected outright.
    if (comp == null) throw new NullPointerException();
    
    for (int i = 0; i < _nitems; i++) 
    {
      if (_items[i].getComponent() == comp)
        return _items[i];
    }
    
    return null;
  }

  /** 
   * Paint a ToolBar canvas; called by EwtComponent
   * @hide
   */
  protected void paintCanvasInterior(Graphics g)
  {
    for (int i = 0; i < _nitems; i++) 
    {
      ToolBarItem item = _items[i];
      if (item.isVisible())
        item.paint(g);
    }
  }

  /**
   * Items are placed end to end along the main axis and centred on the cross axis. A 20 high item
   * in a 30 high horizontal bar gets y = 15 - 10 = 5. The returned size spans only the items along
   * the main axis.
   */
  public Dimension layoutCanvas() 
  {
    Dimension canvas = getInnerSize();
    Point pt = new Point(0, 0);       // running offset
    Dimension size;
    boolean horiz = isHorizontal();
    int center = horiz ? canvas.height / 2 : canvas.width / 2;
    
    for (int i = 0; i < _nitems; i++) 
    {
      ToolBarItem item = _items[i];
      
      if (item.isVisible()) 
      {
        // Get current size
        size = item.getSize();
        
        // See if preferred size is different
        Dimension prefSize = item.getPreferredSize();
        if (size.width != prefSize.width ||
            size.height != prefSize.height) 
        {
          // Update item's size and get the new current size
          item.setSize(prefSize.width, prefSize.height);
          // The size is read back rather than taken from prefSize, since setSize may adjust it.
          size = item.getSize();
        }
        
        if (horiz) 
        {
          pt.y = center - size.height / 2;
          item.setLocation(pt.x, pt.y);
          pt.x += size.width;
        } 
        else 
        {
          pt.x = center - size.width / 2;
          item.setLocation(pt.x, pt.y);
          pt.y += size.height;
        }
      }
    }
    
    // Return size for vertical and horizontal
    return (horiz) ? new Dimension(pt.x, canvas.height) :
                     new Dimension(canvas.width, pt.y);
  }

  /**
   * Convenience accessor; return a ToolBarItem by coordinate
   */
  public ToolBarItem getItemAt(int x, int y)
  {
    // Items hold canvas coordinates, so the outer point is converted before the hit test. The
    // first match wins.
    Point canvasPoint = convertOuterToCanvas(x, y);
    
    for (int i = 0; i < _nitems; i++)
    {
      if (_items[i].inside(canvasPoint.x, canvasPoint.y))
        return _items[i];
    }
    
    return null;
  }

  /**
   * Convenience accessor; return the number of items in the ToolBar
   */
  public int getItemCount() 
  { 
    return _nitems;
  }

  /**
   * Return a copy of the array of toolbar items. <p>
   * <strong>Note:</strong> O(n) in the number of items
   */
  public synchronized ToolBarItem[] getItems() 
  {
    ToolBarItem[] items = new ToolBarItem[_nitems];
    System.arraycopy(_items, 0, items, 0, _nitems);

    return items;
  }

  /**
   * O(n) in the number of items
   */
  public ToolBarItem getItemById(int id)
  {
    // -1 is rejected, since it is the id a button gets from its no-argument constructor.
    if (id == -1)
      throw new IllegalArgumentException();
      
    for (int i = 0; i < _nitems; i++)
    {
      if (_items[i].getID() == id)
        return _items[i];
    }
    
    return null;
  }

  /**
   * Convenience accessor; return the toolbar item at index i
   */
  public ToolBarItem getItem(int i) 
  { 
    // No bounds check against the item count; an index between the count and capacity returns
    // null.
    return _items[i]; 
  }

  /**
   * Convenience accessor; return a toolItem's index within the ToolBar
   * @exception IndexOutOfBoundsException <i>item</i> was not present in the tool bar
   */
  public int getItemIndex(ToolBarItem item)
  {
    for (int i = 0; i < _nitems; i++)
    {
      if (item == _items[i])
        return i;
    }
    
    throw new IndexOutOfBoundsException();
  }
  
  /**
   * Return true if the orientation of the ToolBar is horizontal
   */
  public boolean isHorizontal()  { return _horizontal; }

  /**
   * Change the orientation of the ToolBar.
   * @param horizontal true if the ToolBar should be horizontal
   */
  public void setHorizontal(boolean horizontal) 
  {
    if (_horizontal != horizontal) 
    {
      _horizontal = horizontal;
      invalidateCanvas();
    }
  }
  
  /**
   * Return the preferred size of the entire toolbar; same as the minimum size.
   */
  public Dimension getPreferredSize() { return getMinimumSize(); }
  
  /**
   * Return the minimum size of the entire toolbar, computed from the
   * preferred sizes of its items plus the insets.
   */
  public synchronized Dimension getMinimumSize() 
  {
    // Preferred sizes of the visible items are summed along the main axis and maximised across
    // it, as layoutCanvas places them. Two 18x18 items in a horizontal bar give 36x18 plus insets.
    int w = 0;
    int h = 0;
    Dimension minSize = null;
    boolean horizontal = isHorizontal();
    
    for (int i = 0; i < _nitems; i++) 
    {
      if (!_items[i].isVisible())
        continue;
      minSize = _items[i].getPreferredSize();
      if (horizontal) 
      {
        h = (minSize.height > h) ? minSize.height : h;
                
        // Increase the minimum width
        w += minSize.width;
      } 
      else 
      {
        w = (minSize.width > w) ? minSize.width : w;
        
        // Increase the minimum height
        h += minSize.height;
      }
    }
    
    Insets insets = getInsets();
    w += (insets.left + insets.right);
    h += (insets.top + insets.bottom);
    return new Dimension(w, h);
  }

  /* ------------------------------------------------------------
   * Manage event handling 
   * ------------------------------------------------------------ */

  /** Add an ActionListener for the ToolBar */
  public void addToolBarActionListener(ToolBarActionListener l) 
  { 
    if (_actionListeners == null)
      _actionListeners = new ListenerManager();
      
    _actionListeners.addListener(l); 
  }

  /** 
   * Remove an action listener for this ToolBar. 
   */
  public void removeToolBarActionListener(ToolBarActionListener l) 
  { 
    // The manager is only created on the first add.
    if (_actionListeners != null)
      _actionListeners.removeListener(l); 
  }
  
  /** Add a mouse listener for this ToolBar */
  public void addToolBarMouseListener(ToolBarMouseListener l) 
  { 
    if (_mouseListeners == null)
      _mouseListeners = new ListenerManager();
      
    _mouseListeners.addListener(l); 
  }
  
  /** 
   * Remove a mouse listener for this ToolBar. 
   */
  public void removeToolBarMouseListener(ToolBarMouseListener l) 
  { 
    if (_mouseListeners != null)
      _mouseListeners.removeListener(l); 
  }

  /* ------------------------------------------------------------
   * Manage mouse events; passthroughs to items
   * ------------------------------------------------------------ */

  /**
   * @hide
   */
  protected void processMouseEvent(MouseEvent me)
  {
    super.processMouseEvent(me);
    
    // A listener that consumed the event keeps it from reaching the items.
    if (me.isConsumed())
      return;
      
    // preprocess
    int lx = me.getX();
    int ly = me.getY();

    switch (me.getID()) 
    {
      case MouseEvent.MOUSE_PRESSED:
        processMousePressed(me, lx, ly);
        break;

      case MouseEvent.MOUSE_RELEASED:
        processMouseReleased(me, lx, ly);
        break;

      case MouseEvent.MOUSE_ENTERED:
        processMouseEntered(me, lx, ly);
        break;
        
      case MouseEvent.MOUSE_EXITED:
        processMouseExited(me, lx, ly);
        break;
        
      default:
        break;
    }
  }

  /**
   * @hide
   */
  protected void processMouseMotionEvent(MouseEvent me)
  {
    super.processMouseMotionEvent(me);
    
    if (me.isConsumed())
      return;
      
    // preprocess
    int lx = me.getX();
    int ly = me.getY();

    switch (me.getID()) 
    {
      case MouseEvent.MOUSE_MOVED:
        processMouseMoved(me, lx, ly);
        break;

      case MouseEvent.MOUSE_DRAGGED:
        processMouseDragged(me, lx, ly);
        break;

      default:
        break;
    }
  }

  protected boolean processMouseMoved(MouseEvent me, int x, int y)
  {
    ToolBarItem currentItem = getItemAt(x, y);
    Point p = convertOuterToCanvas(x, y);
    ToolBarItem motionItem = _motionItem;

    // On a change of item under the pointer, the old item gets its exit before the new one gets
    // its enter. processEvent updates _motionItem as a side effect.
    if (currentItem != motionItem)
    {
      if (motionItem != null)
      {
        motionItem.mouseExited(me, p.x, p.y);
        processEvent(new ToolBarEvent(this, 2002, motionItem));
      }
       
      if (currentItem != null)
      {
        currentItem.mouseEntered(me, p.x, p.y);
        processEvent(new ToolBarEvent(this, 2001, currentItem));
      }
    }

    // Reads the field rather than the local, because the events above have just updated it to
    // currentItem.
    if (_motionItem != null)
      _motionItem.mouseMoved(me, p.x, p.y);
    
    return true;
  }
  
  protected boolean processMouseEntered(MouseEvent me, int x, int y)
  { 
    ToolBarItem currentItem = getItemAt(x, y);
    if (currentItem == null)
      return false;
    
    processEvent(new ToolBarEvent(this, 2001, currentItem));
    

    Point p = convertOuterToCanvas(x, y);
    return currentItem.mouseEntered(me, p.x, p.y);
  }

  /**
   * The current item (if any) is told that the mouse is leaving the toolbar.
   */
  protected boolean processMouseExited(MouseEvent me, int x, int y)
  {
    ToolBarItem motionItem = _motionItem;

    if (motionItem == null)
      return false;
    
    processEvent(new ToolBarEvent(this, 2002, motionItem));
    
    Point p = convertOuterToCanvas(x, y);
    return motionItem.mouseExited(me, p.x, p.y);
  }
  
  protected boolean processMousePressed(MouseEvent me, int x, int y)
  {
    // Only one item holds the grab at a time; further presses are ignored until it is released.
    if (_grabItem != null)
      return false;
      
    // The grab item keeps all drags and the release, even when the pointer leaves it.
    _grabItem = getItemAt(x, y);

    if (_grabItem == null)
      return false;

    Point p = convertOuterToCanvas(x, y);
    
    return _grabItem.mousePressed(me, p.x, p.y);
  }
  
  public boolean processMouseDragged(MouseEvent me, int x, int y)
  {
    if (_grabItem == null)
      return false;

    Point p = convertOuterToCanvas(x, y);
    return _grabItem.mouseDragged(me, p.x, p.y);
  }

  protected boolean processMouseReleased(MouseEvent me, int x, int y)
  {
    ToolBarItem gi = _grabItem;
    
    if (gi == null)
      return false;

    // The grab is cleared before notifying the item, so the next press can grab again even if the
    // item's handler throws.
    _grabItem = null;
    
    Point p = convertOuterToCanvas(x, y);
    return gi.mouseReleased(me, p.x, p.y);
  }

  /* ------------------------------------------------------------
   * Manage event dispatching
   * ------------------------------------------------------------ */

  /**
   * @hide
   */
  protected void processEventImpl(AWTEvent e)
  {
    if (e instanceof ToolBarEvent)
      processToolBarEvent((ToolBarEvent)e);
    else
      super.processEventImpl(e);
  }
  
  /**
   * Event ids: 2000 action performed, 2001 mouse entered item,
   * 2002 mouse exited item.
   * @hide
   */
  protected void processToolBarEvent(ToolBarEvent tbe)
  {
    ListenerManager lm;
    
    int id = tbe.getID();
    
    // Ids: 2000 is action performed, 2001 mouse entered item, 2002 mouse exited item. Enter and
    // exit events also keep _motionItem current, which processMouseMoved relies on.
    if (id == 2000)
    {
      lm = _actionListeners; // toolbar action listeners
    }
    else
    {
      lm = _mouseListeners; // toolbar mouse listeners
      if (id == 2001)
        _motionItem = tbe.getItem(); // save current selection
      else
        _motionItem = null;
    }
    
    // _motionItem is already updated above, so it stays current even with no listeners.
    if (lm == null)
      return;
      
    Enumeration e = lm.getListeners();
    if (e == null)
      return;
      
    // dispatch directly to the tool bar listeners
    while (e.hasMoreElements())
    {
      Object listener = e.nextElement();
      
      switch (tbe.getID())
      {
        case 2000:
          ((ToolBarActionListener)listener).toolBarItemActionPerformed(tbe);
          break;
          
        case 2001:
          ((ToolBarMouseListener)listener).toolBarItemMouseEntered(tbe);
          break;
          
        case 2002:
          ((ToolBarMouseListener)listener).toolBarItemMouseExited(tbe);
          break;
      }
    }
  }

  /**
   * @hide
   */
  public synchronized void enable()
  {
    // Repaints only on a real change of state.
    if (isEnabled())
      return;
    
    super.enable();
    repaintCanvas();
  }
  
  /**
   * @hide
   */
  public synchronized void disable()
  {
    if (!isEnabled())
      return;
    
    super.disable();
    repaintCanvas();
  }
}
