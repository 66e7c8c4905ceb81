package oracle.ewt.toolBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.Enumeration;

import oracle.ewt.EwtComponent;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.graphics.frame.ArmedButtonFramePainter;
import oracle.ewt.graphics.frame.ButtonFramePainter;

/**
 * ToolBarButton is a specific type of ToolBarItem, which has as its visual
 * representation an iconic image. Additionally it exposes a method
 * to override for activating it, and various property sets and gets.<p>
 * 
 * ToolBarButtons are identified by an integer ID.<p>
 */
 
public class ToolBarButton extends ToolBarBaseItem implements ImageObserver 
{
  private Image _normalIcon;
  private Image _disabledIcon;
  private boolean _armed;
  private boolean _mouseDown;
  private String _helpText;
  private ListenerManager _actionListeners;
  
  private static final int _SHADOWWD = 2;
  
  /** 
   * Create a ToolBarButton. Use setIcon to associate an image.
   * @see #setIcon
   */
  public ToolBarButton()
  {
    this(-1, null);
  }
  
  /**
   * Create a ToolBarButton and associate an image with it.
   * @param id Integer identity of the button
   * @param iconImage icon image for the button
   * @see #setIcon
   */
  public ToolBarButton(int id, Image iconImage)
  {
    // Default outer size before any icon is known: 18 by 18.
    storeSize(18, 18);
    setID(id);
    setIcon(iconImage);
  }
  
  /**
   * Return true if the button is in a depressed state
   */
  public boolean isArmed()
  {
    return _armed;
  }
  
  /** 
   * Set the Image property of the ToolBarButton
   * @param image icon image to set as label for the button
   */
  public void setIcon(Image image)
  {
    setIconNoRedraw(image);
    
    // Figure out the button's current size
    ToolBar parent = getParent();    
    if (parent != null && parent.isValid())
    {
      // Get the location and size
      Point loc = getLocation();
      Dimension size = getSize();
      
      // Set the dimension from the size. This method
      // will modify the size dimension.
      outerToIconSize(size, size);
      
      // Repaint the icon in its new location.
      // The x/y position plus margin and
      // then width and height.
      parent.repaintCanvas(loc.x + _SHADOWWD, loc.y + _SHADOWWD,
                           size.width,
                           size.height);
    }
  }
  
  /**
   * Set the icon image without repainting the button. A null image
   * resets the size to zero.
   */
  protected void setIconNoRedraw(Image m)
  {
    _normalIcon = m;
    // The disabled icon is cleared first, so a new icon never shows a stale disabled image.
    _disabledIcon = null;
    
    // Special case null
    if (m == null)
    {
      setSize(0, 0);
      return;
    }
    
    // Create the disabled icon
    _disabledIcon = createDisabledIcon(m);        

    synchronized (this)
    {
      // Try to get the width and height from the image.
      Dimension size = new Dimension(m.getWidth(this),
                                   m.getHeight(this));

      // Only resize when icon width and height are known
      if (size.width > 0 && size.height > 0)
      {
        // Account for the button frame
        iconToOuterSize(size, size);
        setSize(size.width, size.height);
      }
    }
  }
  
  /**
   * Return the Image contained in the ToolBarButton (if any)
   */
  public Image getIcon()
  {
    return _normalIcon;
  }
  
  /** 
   * Utility method; add an ActionListener for the ToolBarButton
   */
  public void addToolBarActionListener(ToolBarActionListener l)
  {
    if (_actionListeners == null)
      _actionListeners = new ListenerManager();
      
    _actionListeners.addListener(l);
  }
  
  /** 
   * Remove a listener for this ToolBarButton. 
   */
  public void removeToolBarActionListener(ToolBarActionListener l)
  {
    if (_actionListeners != null)
      _actionListeners.removeListener(l);
  }

  public boolean mousePressed(MouseEvent me, int x, int y)
  {
    // Only the primary mouse button arms the button.
    if (isEnabled() &&
        (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
    {
      _mouseDown = true;
      setArmed(true);
      paintItem();
    }
    
    return true;
  }
  
  public boolean mouseReleased(MouseEvent me, int x, int y)
  {
    // Remembers whether the button was drawn pressed, so it is repainted only when its look
    // changes.
    boolean force = isArmed();
    _mouseDown = false;
    setArmed(false);
    
    // Activates only if released inside the button, so dragging off the button cancels the click.
    if (isEnabled() &&
        inside(x, y) && 
        (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
    { 
      activate();    
    }
    
    if (force)
      paintItem();
    
    return true;
  }

 /** 
  * While dragging with the button down, arm the button when inside it
  * and repaint on change.
  */
  public boolean mouseDragged(MouseEvent me, int x, int y)
  {
    // _mouseDown is set only by a valid press, so drags from other buttons or while disabled do
    // nothing.
    if (isEnabled() && _mouseDown)
    {
      // Get whether inside the button
      boolean active = inside(x, y);
      if (isArmed() != active)
      {
        setArmed(active);
        paintItem();
      }
    }
    
    return true;
  }

  /**
   * Paint a ToolBarButton depressed or not
   */
  public void paint(Graphics g)
  {
    if (isArmed())
    {
      drawPressed(g);
    }
    else
    {
      drawReleased(g);
    }
  }

  protected void drawPressed(Graphics g)
  {
    Dimension size = getSize();
    Point location = getLocation();
    
    if (size.width <= 0 || size.height <= 0)
      return; // Make sure the button has a size
    
    Color c = g.getColor();

    // Get the parent
    Component parent = getParent();

    // Get the parent background
    Color background = parent.getBackground();

    // Push the background into the color and draw a border
    g.setColor(background);
    ArmedButtonFramePainter.getFramePainter().paint(g, location.x, location.y,
                                                    size.width, size.height,
                                                    _SHADOWWD);

    // Push the background into the color and clear the button area.
    g.setColor(background);
    g.fillRect(location.x + _SHADOWWD, location.y + _SHADOWWD, 
               size.width - (2 * _SHADOWWD), 
               size.height - (2 * _SHADOWWD));

    // Restore the graphic color
    g.setColor(c);
    
    // Paint the icon
    drawIcon(g, location.x + _SHADOWWD + 1,
             location.y + _SHADOWWD + 1); // +1 shift when pressed
  }

  /**
   * Paint the button in its released state
   */
   protected void drawReleased(Graphics g)
   {
    Dimension size = getSize();
    if (size.width <= 0 || size.height <= 0)
      return; // Make sure the button has a size
    
    Color c = g.getColor();
    
    // Get the parent
    Component parent = getParent();

    // Get the parent background
    Color background = parent.getBackground();

    Point location = getLocation();
    
    // Push the background into the color and draw a border
    g.setColor(background);
    ButtonFramePainter.getFramePainter().paint(g, location.x, location.y, 
                                               size.width, size.height, 
                                               _SHADOWWD);

    // Push the background into the color and clear the button area.
    g.setColor(background);
    g.fillRect(location.x + _SHADOWWD, location.y + _SHADOWWD, 
               size.width - (2 * _SHADOWWD), 
               size.height - (2 * _SHADOWWD));

    // Restore the graphic color
    g.setColor(c);
    
    // Paint the icon
    drawIcon(g, location.x + _SHADOWWD,
             location.y + _SHADOWWD);
  }
  
  /**
   * Utility method to draw an image representing this button
   * at the position x, y.
   */
  protected void drawIcon(Graphics g, int x, int y)
  {
    Image icon = getCurrentIcon();
    if (icon != null)
      g.drawImage(icon, x, y, this);
  }
  
  protected Image getCurrentIcon()
  {
    Image icon = _normalIcon;
    if (icon == null)
      return null;
      
    // Get the disabled icon
    if (!isEnabled())
    {
      // Built lazily, because the image could not be created while the button had no parent.
      if (_disabledIcon == null)
        _disabledIcon = createDisabledIcon(icon);
      
      icon = _disabledIcon;
    }
    
    return icon;
  }
  
  /**
   * Create the disabled icon given an enabled icon image
   */
  protected Image createDisabledIcon(Image icon)
  {
    if (icon == null)
      return null;
      
    // Get the parent
    Component parent = getParent();
    if (parent == null)
      return null;
      
    // Create the disabled image
    Image disIcon = ImageUtils.createDisabledImage(icon);
    
    // Prepare the icon, observed by the toolbar: a synchronous update to this button would build
    // the disabled icon again, before it is stored, without end.
    parent.prepareImage(disIcon, parent);

    return disIcon;
  }  

  /*
   * Set the parent of this button.
   *
   * If the parent is null, then this button is removed from
   * its parent component.
   */
  protected void setParent(ToolBar parent)
  {
    super.setParent(parent);

    // Check the newly added parent and initialize icon if necessary
    if (parent != null && _disabledIcon == null)
    {
      _disabledIcon = createDisabledIcon(_normalIcon);
    }
  }

  /**
   * Activate the button (sends ToolBarEvent to ToolBarActionListeners)
   * Override to handle specific tasks.
   */
  protected void activate()
  {
    // Needs a parent toolbar; an unparented button fails on the final dispatch.
    ToolBarEvent te = new ToolBarEvent(getParent(),
                                       2000, // action performed
                                       this);
    
    // dispatch to local listeners                                        
    if (_actionListeners != null)
    {
      Enumeration e = _actionListeners.getListeners();
      if (e != null)
      {
        while (e.hasMoreElements())
          ((ToolBarActionListener)e.nextElement()).toolBarItemActionPerformed(te);
      }
    }
      
    // now send to parent toolbar listeners
    getParent().dispatchEvent(te);
  }
    
  /**
   * -1 is the unknown-size marker and maps to 0. Otherwise 2 pixels of frame are added on each
   * side, e.g. 16 becomes 20.
   */
  protected void iconToOuterSize(Dimension d, Dimension out)
  {
    // Compute the new size allowing for button decorations
    if (d.width != -1)
      out.width = d.width + (2 * _SHADOWWD);
    else
      out.width = 0;
      
    if (d.height != -1)
      out.height = d.height + (2 * _SHADOWWD);
    else
      out.height = 0;
    
  }
  
  /**
   * The inverse of iconToOuterSize, e.g. 20 becomes 16. A zero outer size gives -4.
   */
  protected void outerToIconSize(Dimension d, Dimension out)
  {
    // Compute the new size allowing for button decorations
    if (d.width != -1)
      out.width = d.width - (2 * _SHADOWWD);
    else
      out.width = 0;
      
    if (d.height != -1)
      out.height = d.height - (2 * _SHADOWWD);
    else
      out.height = 0;
  }

  /*
   * imageUpdate: will be called by the window system. We handle
   * image lifecycle events for the icon image when it
   * arrives asynchronously.
   */
   
  public synchronized boolean imageUpdate(Image img, int info, int upperLeftX, 
                                          int upperLeftY, int w, int h)
  {
    // size is changed in place by both blocks below, so the second block starts from the size
    // already set by the first.
    Dimension size = getSize();
    EwtComponent parent = getParent();

    /*
     * Do we know image size yet?
     * ImageObserver.WIDTH = 1; HEIGHT = 2;
     */
    if ((info & (ImageObserver.WIDTH | ImageObserver.HEIGHT)) != 0)
    {
      // Convert the size to icon size and update as we handle 
      // width and height changes
      outerToIconSize(size, size);
      
      // Set width?
      if ((info & ImageObserver.WIDTH) != 0)
        size.width = w;
            
      // Set height?
      if ((info & ImageObserver.HEIGHT) != 0)
        size.height = h;
      
      // Convert the icon size back to outer size
      iconToOuterSize(size, size);
      setSize(size.width, size.height);
    }
 
    /*
     * Has more of the currently shown icon arrived?
     * ImageObserver.FRAMEBITS = 16; ALLBITS = 32;
     */
    if (parent != null && (info & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) != 0 &&
        (img == getCurrentIcon()))
    {
      // Get the location of the button.
      Point b = getLocation();

      // Set the dimension from the size.
      outerToIconSize(size, size);
      
      // Repaint the icon in its location.
      // The x/y position plus margin and
      // then width and height.
      parent.repaintCanvas(b.x + _SHADOWWD, b.y + _SHADOWWD,
                           size.width, size.height);      
    }
     
    /*
     * Stop further updates once the image is complete or aborted.
     * ImageObserver.ALLBITS = 32; ABORT = 128;
     */
    if ((info & (ImageObserver.ALLBITS | ImageObserver.ABORT)) != 0)
    {
      // Returning false tells the image producer to send no more updates.
      return false;
    }
   
    return true;
  }
  
  public String getHelpText()
  {
    return _helpText;
  }
  
  public void setHelpText(String helpText)
  {
    _helpText = helpText;
  }

  private void setArmed(boolean state)
  {
    _armed = state;
  }
}
