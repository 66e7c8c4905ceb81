package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.event.AnyEventListener;
import oracle.ewt.event.AnyEventMulticaster;
import oracle.ewt.help.HelpCapable;
import oracle.ewt.help.HelpProvider;
import oracle.ewt.painter.Fill;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.popup.ToolTipClient;
import oracle.ewt.popup.ToolTipManager;

/**
 * Base class for all lightweight components.  This class supports EWT fills,
 * a shared double buffer, context-sensitive help, tooltips and client
 * properties.
 * <p>
 * Mouse events:
 * A mouse press makes the pressed component the mouse grab.  Subsequent mouse
 * drags and the mouse release are delivered to the grabbing component, and
 * the release ends the grab.
 */
public class LWComponent extends Container
              implements HelpCapable, ImmediatePainter, DoubleBufferer, InteriorPainter
{
  /**
   * Constructs an LWComponent whose SharedPainter has a transparent fill.
   */
  public LWComponent()
  {
    setName( getDefaultName() );
    _painter = new SharedPainter( this, DefaultFill.getTransparentFill() );

    // receive mouse and focus events even without listeners:
    enableEvents( AWTEvent.MOUSE_EVENT_MASK );
    enableEvents( AWTEvent.FOCUS_EVENT_MASK );
  }

  /**
   * Adds the specified AnyEventListener to receive any events processed by this component.
   * @see #removeAnyEventListener
   */
  public synchronized void addAnyEventListener(AnyEventListener listener)
  {
    _anyListener = AnyEventMulticaster.add(_anyListener, listener);
  }

  /**
   * Removes the specified AnyEventListener.
   * @see #addAnyEventListener
   */
  public synchronized void removeAnyEventListener(AnyEventListener listener)
  {
    _anyListener = AnyEventMulticaster.remove(_anyListener, listener);
  }

  /**
   * Establishes the fill to use for this LWComponent's background.
   * @see #getFill
   */
  public void setFill(Fill painter)
  {
    _painter.setFill(painter);
  }

  /**
   * Retrieves the fill used for this LWComponent's background.
   * @see #setFill
   */
  public Fill getFill()
  {
    return _painter.getFill();
  }

  /**
   * Returns true if this components painter has a transparent fill.
   * @see #setFill
   * @see #getFill
   */
  public boolean isTransparent()
  {
    return getFill().isTransparent();
  }

  /**
   * Returns true if paint requests on this component should be propagated to its
   * parent, that is if it is transparent or clipped by a sibling.
   */
  public boolean isPaintPropagationRequired()
  {
    return (isTransparent() || isClippedBySibling());
  }

  /**
   * Returns true if this component is clipped by a sibling.
   */
  public boolean isClippedBySibling()
  {
    return _painter.isClippedBySibling();
  }

  /**
   * Returns true if the specified child component is clipped.
   */
  public boolean isChildClipped(Component child)
  {
    return _painter.isChildClipped(child);
  }

  /**
   * Requests that the component stop calculating and drawing repaints until
   * unfreezeRepaints is called.
   * @see #unfreezeRepaints
   */
  public void freezeRepaints()
  {
    _painter.freezeRepaints();
  }

  /**
   * Causes the component to resume calculating and drawing repaints.
   * @see #freezeRepaints
   */
  public void unfreezeRepaints()
  {
    _painter.unfreezeRepaints(getDoubleBuffer());
  }

  /**
   * Performs immediate repaint on the component.
   */
  public final void paintImmediate()
  {
    Dimension dimension = getSize();
    paintImmediate(0,0,dimension.width,dimension.height);
  }

  /**
   * Paints an immediate region of the component.
   */
  public void paintImmediate(int x, int y, int width, int height)
  {
    if (!isShowing())
      return;
    _painter.paintImmediateClipped(x,y,width,height,this,getDoubleBuffer());
  }

  /**
   * Paints an immediate region of the component without clipping it.
   */
  public void paintImmediateUnclipped(int x, int y, int width, int height)
  {
    _painter.paintImmediate(x,y,width,height,this,getDoubleBuffer());
  }

  /**
   * Returns true if this component has focus.
   */
  public final boolean hasFocus()
  {
    return (this == getFocusedComponent());
  }

  /**
   * Returns the lightweight component which currently has focus.
   */
  public static LWComponent getFocusedComponent()
  {
    return _sFocusedComponent;
  }

  /**
   * Sets the String value to appear as this LWComponent's ToolTip.
   */
  public void setToolTipValue(String tip)
  {
    _setToolTipValue(tip);
  }

  /**
   * Sets an object which implements ToolTipClient to appear as this LWComponent's ToolTip
   * value.
   */
  public void setToolTipValue(ToolTipClient tip)
  {
    _setToolTipValue(tip);
  }

  /**
   * Returns the object that is to appear as this component's ToolTip value.
   * @see #setToolTipValue(java.lang.String)
   */
  public Object getToolTipValue()
  {
    return getClientProperty(_TOOLTIP_VALUE);
  }

  /**
   * Returns the current local help topic, or null if none
   * was found locally or in an ancestor.
   */
  public String getHelpTopic()
  {
    Object topic = getClientProperty(_HELP_TOPIC);
    if (topic != null && topic instanceof String)
    {
      return (String)topic;
    }

    // A locally set help book or provider stops the search, so the topic is not inherited from an
    // ancestor that might belong to a different help system.
    if (getClientProperty(_HELP_BOOK) == null &&
        getClientProperty(_HELP_PROVIDER) == null )
    {
      HelpCapable help =_getParentHelpCapable(this);
      if ( help != null)
      {
        return help.getHelpTopic();
      }
    }
    return null;
  }

  /**
   * Sets the help topic for the component.
   */
  public void setHelpTopic(String topic)
  {
    putClientProperty(_HELP_TOPIC, topic);
  }

  /**
   * Returns the current local help book, or null if none was found.
   */
  public Object getHelpBook()
  {
    Object book = getClientProperty(_HELP_BOOK);
    if (book != null)
    {
      return book;
    }

    // A local provider likewise stops the inheritance of an ancestor's help book.
    if (getClientProperty(_HELP_PROVIDER) == null)
    {
      HelpCapable help =_getParentHelpCapable(this);
      if ( help != null)
      {
        return help.getHelpBook();
      }
    }
    return null;
  }

  /**
   * Sets the help book for the component.
   */
  public void setHelpBook(Object helpBook)
  {
    putClientProperty(_HELP_BOOK, helpBook);
  }

  /**
   * Returns the HelpProvider for the component.
   * It gets the local help provider, or if none is found
   * it searches ancestor's components or finally
   * returns the global default help provider, which may be null.
   */
  public HelpProvider getHelpProvider()
  {
    Object provider = getClientProperty(_HELP_PROVIDER);

    if (provider != null && (provider instanceof HelpProvider ))
    {
      return (HelpProvider)provider;
    }

    HelpProvider helpProvider = null;
    HelpCapable parentHelpCapable =_getParentHelpCapable(this);
    if ( parentHelpCapable != null)
    {
      helpProvider = parentHelpCapable.getHelpProvider();
    }

    // The global default is used only when neither this component nor any HelpCapable ancestor
    // yields a provider.
    if ( helpProvider == null)
    {
      helpProvider = getDefaultHelpProvider();
    }

    return helpProvider;
  }

  /**
   * Sets the local help provider for the component.
   */
  public void setHelpProvider(HelpProvider provider)
  {
    putClientProperty(_HELP_PROVIDER, provider);
  }

  /**
   * Returns the global default help provider as a HelpProvider object.
   */
  public static HelpProvider getDefaultHelpProvider()
  {
     return _sDefaultHelpProvider;
  }

  /**
   * Specifies the global default help provider as a HelpProvider object.
   */
  public static void setDefaultHelpProvider(HelpProvider provider)
  {
    _sDefaultHelpProvider = provider;
  }

  /**
   * Shows context-sensitive help for the current help book, provider
   * and topic.
   */
  public void showHelp()
  {
    HelpProvider provider = getHelpProvider();
    if (provider != null)
    {
      provider.showHelp(getHelpBook(), getHelpTopic(), this);
    }
  }

  /**
   * Associate the specified object with the specified key.  If a value
   * already exists for the key, it is replaced.
   */
  public final synchronized void putClientProperty(Object key, Object prop)
  {
    // A null value removes the key, then execution continues and stores the key with a null value,
    // so the key still occupies a slot and getClientProperty returns null for it.
    if (prop == null)
      removeClientProperty(key);

    Object list[] = _properties;
    if (list == null)
    { // no properties currently defined
      _properties = new Object[] {key, prop};
    }
    else
    { // see if key already exists...
      int index = _getClientPropertyIndex(key);
      if (index >= 0)
      { // already exists, replace the value
        list[index*2+1] = prop;
      }
      else
      { // doesn't exist, grow by two entries to add it...
        // The array grows by exactly one pair per new key, so adding n keys costs O(n squared)
        // copying; lookups are linear.
        Object newList[] = new Object[list.length + 2];
        System.arraycopy(list, 0, newList, 0, list.length);
        newList[list.length] = key;
        newList[list.length+1] = prop;
        _properties = newList;
      }
    }
  }

  /**
   * Removes the value stored under the specified key.
   */
  public final synchronized void removeClientProperty(Object key)
  {
    int index = _getClientPropertyIndex(key);
    if (index >= 0)
    { // found...
      Object list[] = _properties;
      // Removing pair 1 from a 6-element array copies elements 0..1, skips 2..3, and copies 4..5
      // into positions 2..3 of a 4-element array.
      Object newList[] = new Object[list.length-2];
      System.arraycopy(list, 0, newList, 0, index*2);
      System.arraycopy(list, index*2+2,
                       newList, index*2, list.length-(index*2+2));
      _properties = newList;
    }
  }

  /**
   * Returns the object which is stored under the specified key.
   */
  public final synchronized Object getClientProperty(Object key)
  {
    int index = _getClientPropertyIndex(key);
    if (index >= 0)
      return _properties[index*2+1];
    return null;
  }

  /**
   * Clips the specified bounds to the parents of this component.
   */
  public void clipToParents(Rectangle bounds)
  {
    _painter._clipToParents(bounds);
  }

  public void removeNotify()
  {
    _painter.clearClipCache();

    // perhaps lose focus:
    boolean focusLost = false;
    LWComponent lastFocused = LWComponent.getFocusedComponent();
    // Focus is cleared when this component or any descendant holds it, since all of them lose
    // their peers in super.removeNotify.
    if (_isParentOf(lastFocused))
    {
      _sFocusedComponent = null;
      focusLost = true;
    }

    super.removeNotify();

    if (focusLost)
    {
      // transferFocus may set _sFocusedComponent through a FOCUS_GAINED event; if nothing takes
      // focus, the old holder is restored even though it is no longer displayable.
      transferFocus();
      if (_sFocusedComponent == null)
      {
        // if no one took focus, restore
        // the old focus holder. This effectively
        // blocks focus.
        _sFocusedComponent = lastFocused;
      }
    }
  }

  public void hide()
  {
    super.hide();

    // perhaps lose focus:
    LWComponent focused = getFocusedComponent();
    if (_isParentOf(focused)) transferFocus();
  }

  public void disable()
  {
    super.disable();

    // perhaps lose focus:
    if (hasFocus()) transferFocus();
  }

  public void repaint(long dt, int X, int Y, int width, int height)
  {
    // The shared painter decides whether a real repaint is needed; when it returns false, for
    // example while repaints are frozen, the request is absorbed there.
    if (_painter.repaint(X,Y,width,height))
    {
          Rectangle bounds = getBounds();
          bounds.x = bounds.y = 0;

           // constrain drawing to this component's bounds:
          Rectangle rect = new Rectangle(X, Y, width, height);
          // Damage outside the component's own area is dropped, and super.repaint is skipped when
          // nothing remains, so an empty or negative rectangle never reaches AWT.
          SharedPainter._intersectRect(rect, rect, bounds);
          if (rect.width > 0 && rect.height > 0)
              super.repaint(dt,rect.x,rect.y,rect.width,rect.height);
        }
  }

  /**
   * Invokes the paint() method.
   */
  public void update(Graphics graphics)
  {
    paint(graphics);
  }

  /**
   * Default paint method for lightweights.  Paints the component, taking into
   * account whether its parent is double buffered.
   */
  public void paint(Graphics graphics)
  {
    boolean cached = isDoubleBuffered(this);
    paintComponent(graphics,cached);
  }

  /**
   * Overridable hook to paint a component's interior area.
   * By default this method does nothing.
   */
  public void paintInterior(Graphics graphics)
  {
  }

  /**
   * Paints the children by falling through to Container.paint().
   */
  public void paintChildren(Graphics graphics)
  {
      super.paint(graphics);
  }

  /**
   * Overridden to paint only if the component is visible.
   */
  public void paintAll(Graphics graphics)
  {
    if (isVisible())
      paint(graphics);
  }

  /**
   * Overridden to repaint when the size changes and the fill is damaged on resize.
   */
  public void reshape(int x, int y, int wd, int ht)
  {
    Dimension size = null;
    // The old size is recorded only for fills that are damaged by resizing, so other fills skip
    // the extra repaint.
    if (getFill().damageOnResize())
      size = getSize();

    super.reshape(x,y,wd,ht);

    // If the size of the bounds changed:
    if (size != null && (size.width != wd || size.height != ht))
      repaint();
  }

  /**
   * Overridden to switch a DefaultFill between transparent and opaque
   * depending on the new background, and to repaint otherwise.
  */
  public void setBackground(Color c)
  {
    Fill filler = getFill();
    super.setBackground(c);
    if (filler instanceof DefaultFill)
    {
      // A DefaultFill turns transparent when the background is cleared to null and opaque
      // otherwise; setFill handles the repaint, so the method returns early.
      Fill newFiller = (c == null) ? DefaultFill.getTransparentFill():DefaultFill.getOpaqueFill();
      if (newFiller != filler)
      {
        setFill(newFiller);
        return;
      }
    }
    repaint();
  }

  /**
   * Overridden to repaint the component.
   */
  public void setForeground(Color c)
  {
      super.setForeground(c);
      repaint();
  }

  /**
   * Overridden so that the returned graphics has this component's font and
   * foreground color.
   */
  public Graphics getGraphics()
  {
    Graphics g = super.getGraphics();
    if (g != null)
    {
      g.setFont(getFont());
      g.setColor(getForeground());
    }
    return g;
  }

  /**
   * Removes a child and repaints its area if it was a visible lightweight.
   */
  public void remove(int index)
  {
    Component child;
    synchronized (getTreeLock())
    {
      child = getComponent(index);
      // Only lightweight children paint into this container's area, so only their bounds need
      // repainting after removal; heavyweights repaint themselves.
      if (!(child.isLightweight()))
      {
        child = null;
      }

      super.remove(index);
      // The painter keeps a per-child list indexed like the container's children, so it must be
      // updated with the same index under the tree lock to stay in step.
      _painter.remove(index);
    }
    if (child != null && child.isVisible())
    {
      Rectangle childBounds = child.getBounds();
      repaint(childBounds.x, childBounds.y, childBounds.width, childBounds.height);
    }
  }

  /**
   * Removes all children and repaints the area of the visible lightweight ones.
   */
  public void removeAll()
  {
    Rectangle bounds = null;
    synchronized (getTreeLock())
    {
      // The union of visible lightweight child bounds must be taken before the children are
      // removed, as afterwards their bounds are no longer reachable.
      bounds = _getLWChildBounds(this);
      super.removeAll();
      _painter.removeAll();
    }

    if ( bounds != null )
      repaint(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  /**
   * Clears zorder clipping dependencies.
   */
  public void invalidate()
  {
    _painter.clearClipCache();
    super.invalidate();
  }

  /**
   * Clears zorder clipping dependencies.
   */
  public void doLayout()
  {
    _painter.clearClipCache();
    super.doLayout();
  }


  /**
   * Processes the event on this component, notifying any
   * AnyEventListeners before and after.
   */
  public void redispatchEvent(AWTEvent event)
  {
     AnyEventListener anyListener = _anyListener;
     if (anyListener != null)
         anyListener.processEventStart(event);

     // Feed the event to ourself:
     processEventImpl( event);

     if (event instanceof KeyEvent)
     {
         _postProcessKeyEvent((KeyEvent) event);
     }

     if (anyListener != null)
              anyListener.processEventEnd(event);
  }



  /**
   * Forwards key events to the focused lightweight, handles the mouse grab,
   * and processes the event.
   */
  protected final void processEvent(AWTEvent event)
  {
    // Key events arriving at a lightweight without focus are copied to the focused lightweight
    // with the focused component as source, and the original is consumed so the native target does
    // not act on it too.
    if ( (event instanceof KeyEvent) && !hasFocus())
    {
      KeyEvent keyEvent = (KeyEvent)event;

      LWComponent focused = getFocusedComponent();
      if (focused != null)
      {
        // Redispatch the event to the focused lightweight:
        focused.redispatchEvent( new KeyEvent(
                focused,
                keyEvent.getID(),
                keyEvent.getWhen(),
                keyEvent.getModifiers(),
                keyEvent.getKeyCode(),
                keyEvent.getKeyChar())
            );

        // Consume this:
        keyEvent.consume();
        return;
      }
    }

    // Remember the original event when a copy with modifiers is created,
    // so its consumption can be reflected back:
    MouseEvent original = null;

    int type = event.getID();
    if (event instanceof MouseEvent &&
        type != MouseEvent.MOUSE_ENTERED &&
        type != MouseEvent.MOUSE_EXITED  &&
        type != MouseEvent.MOUSE_MOVED )

      {
      // if this press inaugurates a grab, set the mouse grab and process usually:
      MouseEvent me = (MouseEvent)event;
      // A press always takes the grab, even if a previous grab was never released.
      if (type == MouseEvent.MOUSE_PRESSED)
        _sMouseGrab = this;

      // drags and releases go to the grabber:
      else if (type == MouseEvent.MOUSE_RELEASED ||
               type == MouseEvent.MOUSE_DRAGGED   )
      {
        LWComponent grabber = _sMouseGrab;

        // If no grabber then do not process the message:
        if (grabber == null)
          return;

        // if grabber is another component, then forward to grabber:
        if (grabber != this)
        {
          // create a new mouse event and pass on...
          Point locInGrabber = _translatePoint(this,grabber,me.getX(),me.getY());

          MouseEvent grabberEvent = new MouseEvent(
            grabber, type, me.getWhen(), me.getModifiers(),
            locInGrabber.x, locInGrabber.y, me.getClickCount(), me.isPopupTrigger());
          grabber.redispatchEvent(grabberEvent);

          // reflect the grabber's consumption in the original event:
          if (grabberEvent.isConsumed())
            me.consume();
          return;
        }
        // if grabber is this, then release the grab:
        if (type == MouseEvent.MOUSE_RELEASED)
          _sMouseGrab = null;
      }

      // events without modifiers are processed as button 1 events:
      if (me.getModifiers() == 0)
      {
        original = me;
        event = new MouseEvent(this, type, me.getWhen(), MouseEvent.BUTTON1_MASK,
          me.getX(),me.getY(), me.getClickCount(), me.isPopupTrigger());
      }
    }

    // For anyEventListener's the any listener is given access
    // to all events processed by the component.

    AnyEventListener anyListener = _anyListener;
    if (anyListener != null)
      anyListener.processEventStart(event);

    // Feed the event to ourself:
    processEventImpl( event);

    if (event instanceof KeyEvent)
    {
      _postProcessKeyEvent((KeyEvent) event);
    }

    if (anyListener != null)
      anyListener.processEventEnd(event);

    // If a copy of the event was created, its consumption state
    // is reflected in the original event.
    if (original != null &&
        (event instanceof InputEvent) &&
        ((InputEvent)event).isConsumed())
    {
      original.consume();
    }
  }

  /**
   * Processes the event through the superclass' event processing.
   */
  protected void processEventImpl(AWTEvent event)
  {
    super.processEvent( event );
  }

  /**
   * Tracks the focused lightweight component.
   * @param event the event
   */
  protected void processFocusEvent( FocusEvent event )
  {
      // fix focus:
      switch( event.getID() )
      {
        case FocusEvent.FOCUS_GAINED:
            // A disabled component refuses focus by passing it on, so _sFocusedComponent never
            // points at a disabled component through this path.
            if ( isEnabled() )
                _sFocusedComponent = this;
            else
              transferFocus();
            break;

        case FocusEvent.FOCUS_LOST:
            // Any focus loss clears the tracked holder, so hasFocus is false for every lightweight
            // until the next FOCUS_GAINED.
            _sFocusedComponent = null;
            break;
      }

      super.processFocusEvent( event );
  }

  /**
   * Overridden to add the new Component to the painter and repaint it.
   */
  protected void addImpl(Component component, Object constraints, int index)
  {
    synchronized (getTreeLock())
    {
        super.addImpl(component, constraints, index);
        _painter.add(component, index);
    }

    if ( component.isLightweight())
    {
        // repaint the new visible lightweight:
        if ( component.isVisible())
          component.repaint();
    }
  }

  /**
   * Paints the component with its painter.  Only the extents are painted if
   * the component is double buffered or transparent.
   */
  protected void paintComponent(Graphics graphics, boolean isDoubleBuffered)
  {
    graphics.setFont(getFont());
    graphics.setColor(getForeground());

    // When the parent double buffers, or the fill is transparent, the painter draws only the
    // extents because the background comes from the parent's paint.
    if (isDoubleBuffered || isTransparent())
    {
       _painter.paintExtents(graphics, this);
    }
    else
    {
      _painter.paint(graphics,getDoubleBuffer(),this);
    }
  }

  protected DoubleBuffer getDoubleBuffer()
  {
    return _getDoubleBuffer();
  }

  protected final PaintContext getPaintContext()
  {
    return _painter;
  }

  protected void shiftFrozenDamage(int dx, int dy)
  {
    _painter.shiftFrozenDamage(dx,dy);
  }

  protected String getDefaultName()
  {
    if (_sDefaultName == null)
    _sDefaultName = getBaseClassName();
    // The counter is static and shared by every subclass, so names are unique across all
    // LWComponents, e.g. "Button0", "Label1"; _sDefaultName is set once from the first instance's
    // class, so later subclasses reuse that base name.
    return _sDefaultName + _sInstanceCounter++;
  }

  protected String getBaseClassName()
  {
    String className = getClass().getName();
    return (className.substring(className.lastIndexOf('.')+1));
  }

  static boolean isDoubleBuffered(Component component)
  {
    Container parent = component.getParent();
    // A component counts as double buffered only when its direct parent is a DoubleBufferer;
    // grandparents are not considered.
    return (parent != null) ? (parent instanceof DoubleBufferer):false;
  }

  static DoubleBuffer _getDoubleBuffer()
  {
    // One BalkingDoubleBuffer is created lazily and shared by all components; creation is
    // unsynchronized.
    if (_sDoubleBuffer == null)
    {
      _sDoubleBuffer = new BalkingDoubleBuffer();
    }
    return _sDoubleBuffer;
  }

  /* Shows help when F1 or the Help key is released on an unconsumed
     event and a help provider is available. */
  private void _postProcessKeyEvent(KeyEvent event)
  {
      if (event.isConsumed())
        return;

      switch(event.getID())
      {
      case KeyEvent.KEY_RELEASED:
          {
          // Help is triggered on release rather than press, and only when no earlier handler
          // consumed the event; consuming it here stops further handling.
          switch( event.getKeyCode() )
            {
            case KeyEvent.VK_F1:
            case KeyEvent.VK_HELP:
                {
                  if(_hasHelp())
                  {
                      showHelp();
                      event.consume();
                  }
                }
            }
          }
          break;
      }
  }


  static HelpCapable _getParentHelpCapable(Component component)
  {
      Component parent = component.getParent();
      while (parent != null)
      {
        if (parent instanceof HelpCapable)
        {
          return (HelpCapable)parent;
        }
        parent = parent.getParent();
      }
      return null;
  }


  private boolean _hasHelp()
  {
      return (getHelpProvider()!=null);
  }

  private synchronized void _setToolTipValue(Object value)
  {
    Object oldValue = getToolTipValue();
    putClientProperty(_TOOLTIP_VALUE, value);

    boolean isEnabled = (value != null);
    boolean wasEnabled = (oldValue != null);
    // if we're toggling registration state, simply pass through:
    if (isEnabled != wasEnabled)
    {
      if (isEnabled)
        ToolTipManager.getToolTipManager().registerComponent(this);
      else
        ToolTipManager.getToolTipManager().unregisterComponent(this);
   }
  }

  private int _getClientPropertyIndex(Object key)
  {
    Object list[] =_properties;
    if (list != null)
    {
      int listIndex = 0;
      while (listIndex < list.length)
      {
        // Keys sit at even indexes and values at the following odd index; the returned value is
        // the pair number, so callers read the value at index*2+1. A null key throws
        // NullPointerException here when any properties exist.
        if (key.equals(list[listIndex]))
        {
          return listIndex/2;
        }
        listIndex += 2;
      }
    }
    return -1;
  }


  /**
   * Clears the focused component if it is the specified container or
   * one of its descendants.
   */
  static boolean _loseFocusIfChild( Container parent  )
  {
    Component focused = getFocusedComponent();
    while (focused != null)
    {
      if (focused == parent)
      {
        _sFocusedComponent = null;
        return true;
      }

      focused = focused.getParent();
    }
    return false;
  }

  private boolean _isParentOf( Component component )
  {
    while (component != null)
    {
        if (component == this)
          return true;
        component = component.getParent();
    }

    return false;
  }

  static Rectangle _getLWChildBounds(Container parent)
  {
    Rectangle damaged = null;
    if (parent.isShowing())
    {
      int childCount = parent.getComponentCount();

      for (int i = 0; i < childCount; i++)
      {
        Component child = parent.getComponent(i);
        if ( child.isVisible() && (child.isLightweight()))
        {
            Rectangle childBounds = child.getBounds();
            if (damaged == null)
            {
              damaged = childBounds;
            }
            else
            {
              // The first child's bounds object is enlarged in place with add, which is why later
              // children are unioned into it.
              damaged.add(childBounds);
            }
        }
      }
    }
    return damaged;
  }

  private Point _translatePoint( Component oldRoot, Component newRoot,
    int x, int y)
  {
    Component to = newRoot;
    Component from = oldRoot;
    while (!(from instanceof Window) && (from != null))
    {
      Point p = from.getLocation();
      x += p.x;
      y += p.y;
      from = from.getParent();
    }

    while (!(to instanceof Window) && (to != null))
    {
      Point p = to.getLocation();
      x -= p.x;
      y -= p.y;
      to = to.getParent();
    }

    return new Point(x, y);
  }

  private static String _sDefaultName = null;
  private static int _sInstanceCounter = 0;

  private static LWComponent _sFocusedComponent;
  private static LWComponent _sMouseGrab = null;
  private static DoubleBuffer _sDoubleBuffer;

  private static final String _TOOLTIP_VALUE = "_EWTToolTip";
  private static final String _HELP_TOPIC = "_EWTHelpTopic";
  private static final String _HELP_BOOK = "_EWTHelpBook";
  private static final String _HELP_PROVIDER = "_EWTHelpProvider";

  private static HelpProvider  _sDefaultHelpProvider;

  private SharedPainter _painter;
  private AnyEventListener _anyListener;

  private Object[] _properties;
}
