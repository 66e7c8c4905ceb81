package oracle.ewt.popup;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;

/**
 * A ToolTipManager installs the necessary listeners to display
 * tool tips for registered components.
 *
 * <ul>
 * <li>Obtain
 * the current ToolTipManager using <br>
 * ToolTipManager tt = ToolTipManager.getToolTipManager() <br>
 * <li>Register any component you want to have a tool tip through <br>
 * tt.registerComponent(comp, value).
 * <li>For more complex tool tips, implement the ToolTipClient interface
 * and register the component with it; the client supplies a ToolTipSite
 * for the mouse position.
 * </ul>
 * <p>
 * For LWComponents, the tool tip value is retrieved from the component via
 * <code>LWComponent.getToolTipValue()</code>.
 * <br>
 * When using the ToolTipSite class, you can provide a custom tooltip
 * through constructors of ToolTipSite.   Otherwise, a LabelToolTip is used.
 * <p>
 * When the mouse enters a registered component, the ToolTipManager adds a
 * mouse motion listener to it and shows the tool tip after a delay; the
 * listener is removed again when the mouse leaves.
 *
 */




public class ToolTipManager
{
  /**
   * Each scheduled show is a new Tsk; _showToolTip ignores any task other than the current _task,
   * so a replaced task never shows a tip.
   */
  private class Tsk implements Task
  {
    public void runTask(TaskEvent te)
    {
      _showToolTip(this);
    }

  } // Tsk

  private static class Impl
    extends MouseAdapter
    implements MouseMotionListener
  {
    /**
     * Pressing the mouse hides the tip and stops any pending show.
     */
    public void mousePressed(MouseEvent me)
    { toolTipManager.cancel();
    }
    
    public void mouseEntered(MouseEvent me)
    { toolTipManager.enter((Component) me.getSource());
    }

    public void mouseExited (MouseEvent me)
    { toolTipManager.leave();
    }

    public void mouseDragged(MouseEvent me) { }

    public void mouseMoved(MouseEvent me)
    { toolTipManager.moved(me.getX(), me.getY());
    }

    Impl(ToolTipManager toolTipManager)
    { this.toolTipManager     = toolTipManager;
    }

    private ToolTipManager toolTipManager;

	} // impl

  /**
   * Returns the one and only ToolTipManager, used by most components.
   */
  
  public static ToolTipManager getToolTipManager()
  {
    if(_sToolTipManager == null)
      _sToolTipManager = new ToolTipManager();

    return _sToolTipManager;
  }

  /**
   * Causes the component to be registered; its tool tip value is
   * taken from the component itself.
   */
  public void registerComponent(LWComponent lwc)
  {
    _registerComponentImpl(lwc);
  }

  /**
   * Causes the component/tooltip to be registered.
   * The ToolTip activity will be directed to the tooltip manager.
   *
   * @param value the text shown in the tool tip.
   *
   */
  
  public void registerComponent(Component comp, String value)
  {
    _registerComponentImpl(comp, value);
  }

  /**
   * Causes the component/tooltip to be registered.
   * The ToolTip activity will be directed to the tooltip manager.
   *
   * @param value the client that supplies the ToolTipSite.
   *
   */
  
  public void registerComponent(Component comp, ToolTipClient value)
  {
    _registerComponentImpl(comp, value);
  }

  
  public void unregisterComponent(Component comp)
  {
    _unregisterComponentImpl(comp);
  }
  
  /**
   * Finishes leaving the previously hovered component first, so only one component carries the
   * motion listener at a time.
   */
  public synchronized void enter(Component c)
  {
    if(_over != null)
    { // Leave
      _over.removeMouseMotionListener(_impl);
      cancel();
    }
    _task = new Tsk();

      Object o = null;
    
      // A value from an LWComponent itself takes priority over one registered in the table.
      if (c instanceof  LWComponent)
      {
          LWComponent lwc = (LWComponent) c;
          o = lwc.getToolTipValue();
      }
      if (o == null)
      {
          o = _table.get(c);
      }
    

    if(o instanceof ToolTipClient)
    {
      _client = (ToolTipClient) o;
      _site = null;
    }
    else
    {
      _client = null;
      if (o == null)
        _site = null;
      else
        _site = new ToolTipSite(o, null);
    }
    _over = c;
    c.addMouseMotionListener(_impl);
  }

  protected synchronized void schedule()
  {
    // Nothing is scheduled while a tip is showing; moves inside its area leave it in place.
    if(_owner == null)
      TaskScheduler.getDefaultTaskScheduler().schedule(_task, _getDelay());
  }

  protected synchronized void cancel()
  {
    PopupOwner owner;
    synchronized(this)
    {
      if(_task != null)
        TaskScheduler.getDefaultTaskScheduler().cancel(_task);
      owner = _owner;
      _owner = null;
    }
    
    if(owner != null)
    {
      // The tip is removed outside the inner synchronized block, using the owner captured inside
      // it.
      owner.removePopup((Component) _currentTip);
    }
    _site = null;
  }

  protected ToolTipManager()
  {
    _delay = _INITIAL_DELAY;
  }

  
  synchronized void _showToolTip(Task t)
  { 
    // Ignore tasks that have been superseded
    if(t != _task) 
      return;

    // After the first tip appears, the shorter browse delay applies until the mouse leaves a
    // component, which restores the initial delay.
    _delay = _BROWSE_DELAY;

    ToolTipClient	client  = _client;
    ToolTipSite     tipSite = _site;
    int x = _lastPoint.x;
    int y = _lastPoint.y;
    
    // A client is asked for a site lazily, at the last mouse position, and the result is cached in
    // _site until cancel clears it.
    if(client != null && tipSite == null)
      _site = tipSite = client.getToolTipSite(_over, x, y);

    if(tipSite != null)
    {
       ToolTip tip = tipSite.getToolTip();

       if (tip == null)
         tip = _getDefaultToolTip();
      
       int[] pos   = tipSite.getAlignments();
       if(pos == null)
         pos     = _getAlignments();

       tip.setToolTipValue(tipSite.getValue());
       Rectangle r = tipSite.getArea();
       if(r == null)
       {
         r = _over.getBounds();
         r.y = 0;
         r.x = 0;
       }
       // The tip is shown only if the mouse is still in the area it belongs to.
       if(r.contains(x, y))
       {
          // keep the tool tip clear of the mouse cursor
          r.add(new Rectangle(x, y, _CURSOR_SIZE, _CURSOR_SIZE));
          _currentTip = tip;
          _owner = PopupUtils.displayPopupRelativeTo(_over, (Component) tip, r,
                                               null, pos);
        }
     }

  }

  private void _registerComponentImpl(Component c, Object tooltip)
  {
    _table.put(c, tooltip);
    c.addMouseListener(_impl);
  }

  private void _registerComponentImpl(LWComponent lwc)
  {
    lwc.addMouseListener(_impl);
  }

  private void _unregisterComponentImpl(Component c)
  {
    _table.remove(c);
    c.removeMouseListener(_impl);
  }
  
  private ToolTip _getDefaultToolTip()
  {
    return LabelToolTip.getToolTip();
  }

  private int _getDelay()
  {
    return _delay;
  }

  private int[] _getAlignments()
  {
    return _sDefaultAlignments;
  }

  synchronized void leave()
  { 
    cancel();
    // A show task already running and waiting for this lock is superseded too.
    _task = null;
    if(_over != null)
    { 
      _over.removeMouseMotionListener(_impl);
      _over = null;
      _delay = _INITIAL_DELAY;
    }
  }

  
  void moved(int x, int y)
  { 
    synchronized(this)
    {
      ToolTipSite site = _site;
      if(site != null)
      {
        Rectangle area = site.getArea();
        // Leaving a site's area hides the tip, and a fresh task replaces the old one so that the
        // next schedule() can show a new tip.
        if(area != null && !area.contains(x, y))
          cancel();
        _task = new Tsk();
      }
    }
    
    // _lastPoint is assigned outside the lock; _showToolTip reads it when the task runs, after the
    // delay.
    _lastPoint = new Point(x,y);
    schedule();
  }

  private final Impl                				_impl 
       = new Impl(this);

  private Task                        		     	_task;
  private Component                              	_over;
  private Point                                 	_lastPoint;
  private int                                  		_delay;
  private ToolTip                                	_currentTip;
  private PopupOwner                        		_owner;
  private ToolTipSite                               _site;
  private ToolTipClient                             _client;
  private final Hashtable				_table = new Hashtable();
  /**
   * Milliseconds passed to the task scheduler before the first tip is shown.
   */
  private static final int  	    		_INITIAL_DELAY = 500;
  private static final int  	    		_BROWSE_DELAY = 20;
  
  
  /**
   * Tried in order: below the area, then above it, then to either side.
   */
  private static final int[] _sDefaultAlignments =
   { PopupUtils.HORIZONTAL_CENTER + PopupUtils.BELOW_BOTTOM,
     PopupUtils.LEFT    + PopupUtils.BELOW_BOTTOM,
     PopupUtils.RIGHT   + PopupUtils.BELOW_BOTTOM,
     PopupUtils.HORIZONTAL_CENTER + PopupUtils.ABOVE_TOP,
     PopupUtils.LEFT    + PopupUtils.ABOVE_TOP,
     PopupUtils.RIGHT   + PopupUtils.ABOVE_TOP,
     PopupUtils.TO_RIGHT + PopupUtils.VERTICAL_CENTER,
     PopupUtils.TO_LEFT + PopupUtils.VERTICAL_CENTER
  };

  /**
   * Pixels added below and to the right of the mouse point, so the tip is placed clear of the
   * cursor.
   */
  private static final int	_CURSOR_SIZE = 18;
  private static ToolTipManager	 		_sToolTipManager;


}
