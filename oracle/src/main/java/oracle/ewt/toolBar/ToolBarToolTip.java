/*
 * Supplies tool tips for a ToolBar's items, acting both as the tool tip client and as a listener
 * for the toolbar's item enter and exit events. On entry, an item that wraps a component has that
 * component registered with the shared ToolTipManager and entered; on exit it is unregistered.
 * getToolTipSite maps the queried component or point to an item and builds a site from its help
 * text, its bounds and a list of placements that depends on orientation.
 */
package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.popup.PopupUtils;
import oracle.ewt.popup.ToolTipClient;
import oracle.ewt.popup.ToolTipManager;
import oracle.ewt.popup.ToolTipSite;

public class ToolBarToolTip implements ToolTipClient, ToolBarMouseListener
{
  private ToolBar _toolbar;
  
  public ToolBarToolTip(ToolBar toolbar)
  {
    _toolbar = toolbar;
    // Subscribing here makes the toolbar call the enter and exit handlers below whenever the mouse
    // moves onto or off an item.
    toolbar.addToolBarMouseListener(this);
  }
  
  /** @hide */
  public ToolTipSite getToolTipSite(Component comp, int x, int y)
  {
    ToolBarItem item = _getItem(comp, x, y);
    if (item == null)
      return null;
    
    String text = item.getHelpText();
    // Items with no help text, or an empty one, show no tip.
    if (text == null || text.equals(""))
      return null;
    
    Rectangle viewBounds = null;
    
    if (comp == _toolbar)
    {
      Point loc = item.getLocation();
      // Item locations are canvas coordinates; converting them to outer coordinates puts the
      // bounds in the toolbar's own space, the same space as x and y.
      loc = _toolbar.convertCanvasToOuter(loc.x, loc.y);
      
      Dimension size = item.getSize();
      viewBounds = new Rectangle(loc.x, loc.y, size.width, size.height);
    }
    
    
    // viewBounds stays null when comp is an item's own component rather than the toolbar.
    return new ToolTipSite(text, viewBounds,
                           _toolbar.isHorizontal() ? _sHorizAlignments
                                                   : _sVertAlignments,
                           null);
  }
  
  /** @hide */
  public void toolBarItemMouseEntered(ToolBarEvent tbe)
  {
    Component c = tbe.getItem().getComponent();
    if (c != null)
    {
      ToolTipManager.getToolTipManager().registerComponent(c, this);
      ToolTipManager.getToolTipManager().enter(c);
    }
  }
  
  /** @hide */
  public void toolBarItemMouseExited(ToolBarEvent tbe)
  {
    Component c = tbe.getItem().getComponent();
    if (c != null)
      ToolTipManager.getToolTipManager().unregisterComponent(c);
  }
  
  private ToolBarItem _getItem(Component comp, int x, int y)
  {
    ToolBarItem item;
    
    if (comp == _toolbar)
    {
      // comp is the toolbar here; getItemAt converts from outer to canvas coordinates itself.
      item = _toolbar.getItemAt(x, y);
    }
    else
    {
      // findComponent throws on a null comp and returns null for a component owned by no item,
      // which makes getToolTipSite return null.
      item = _toolbar.findComponent(comp);
    }
    
    return item;
  }
  
  // Preferred tool tip positions, in order, for each orientation
  private static final int[] _sHorizAlignments =
  {
    PopupUtils.HORIZONTAL_CENTER + PopupUtils.BELOW_BOTTOM,
    PopupUtils.LEFT    + PopupUtils.BELOW_BOTTOM,
    PopupUtils.RIGHT   + PopupUtils.BELOW_BOTTOM,
    PopupUtils.HORIZONTAL_CENTER + PopupUtils.ABOVE_TOP,
    PopupUtils.LEFT    + PopupUtils.ABOVE_TOP,
    PopupUtils.RIGHT   + PopupUtils.ABOVE_TOP,
    PopupUtils.TO_RIGHT + PopupUtils.VERTICAL_CENTER,
    PopupUtils.TO_LEFT + PopupUtils.VERTICAL_CENTER
  };
  
  /**
   * The same positions as the horizontal list, with TO_RIGHT and TO_LEFT moved to the front for vertical bars.
   */
  private static final int[] _sVertAlignments =
  {
    PopupUtils.TO_RIGHT + PopupUtils.VERTICAL_CENTER,
    PopupUtils.TO_LEFT + PopupUtils.VERTICAL_CENTER,
    PopupUtils.HORIZONTAL_CENTER + PopupUtils.BELOW_BOTTOM,
    PopupUtils.LEFT    + PopupUtils.BELOW_BOTTOM,
    PopupUtils.RIGHT   + PopupUtils.BELOW_BOTTOM,
    PopupUtils.HORIZONTAL_CENTER + PopupUtils.ABOVE_TOP,
    PopupUtils.LEFT    + PopupUtils.ABOVE_TOP,
    PopupUtils.RIGHT   + PopupUtils.ABOVE_TOP
  };
  
}
