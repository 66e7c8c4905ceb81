package oracle.help.topicWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import oracle.ewt.popup.ToolTipSite;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.toolBar.ToolBarEvent;
import oracle.ewt.toolBar.ToolBarToolTip;

/**
 * A toolbar tool tip shown in a small heavyweight window below the item, so the window holding
 * the toolbar needs no PopupOwner. When the tool tip manager asks for a site, the tip window is
 * shown and no site is returned; the window hides when the pointer leaves the item.
 */
public class HWToolBarToolTip extends ToolBarToolTip
{
  public HWToolBarToolTip(ToolBar toolbar)
  {
    super(toolbar);
    _toolbar = toolbar;
  }

  public ToolTipSite getToolTipSite(Component comp, int x, int y)
  {
    ToolTipSite site = super.getToolTipSite(comp, x, y);
    // getLocationOnScreen throws while comp is not showing, so that case, and a site with no area,
    // only hide the tip.
    if (site == null || site.getArea() == null || !comp.isShowing())
    {
      _hide();
      return null;
    }
    Rectangle area = site.getArea();
    Point p = comp.getLocationOnScreen();
    Component c = _toolbar;
    // The toolbar must be inside a Window at this point, or the walk reaches a null parent.
    while (!(c instanceof Window))
      c = c.getParent();
    // a docked or undocked toolbar moves to another window, which then owns a new tip window
    if (_tip == null || _tip.getOwner() != c)
    {
      if (_tip != null)
        _tip.dispose();
      _tip = new Window((Window)c);
      // A non-focusable tip window leaves focus with the window holding the toolbar.
      _tip.setFocusableWindowState(false);
      _label = new Label();
      _label.setBackground(new Color(255, 255, 225));
      _label.setForeground(Color.black);
      _tip.add(_label);
    }
    _label.setText(site.getValue().toString());
    _tip.pack();
    // Screen position is the component origin plus the item area, placed 2 pixels below the item.
    _tip.setLocation(p.x + area.x, p.y + area.y + area.height + 2);
    _tip.setVisible(true);
    // No site is returned, so the manager shows nothing of its own.
    return null;
  }

  public void toolBarItemMouseExited(ToolBarEvent tbe)
  {
    super.toolBarItemMouseExited(tbe);
    _hide();
  }

  private void _hide()
  {
    if (_tip != null)
      _tip.setVisible(false);
  }

  private ToolBar _toolbar;
  private Window _tip;
  private Label _label;
}
