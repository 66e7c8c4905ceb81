package oracle.ewt.toolBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

/**
 * A gap between toolbar items with an etched line across the toolbar in
 * its middle.
 */
public class ToolBarSeparator extends ToolBarBaseItem
{
  public ToolBarSeparator()
  {
  }

  /**
   * A separator is _GAP pixels long along the toolbar and takes no room
   * across it.
   */
  public Dimension getPreferredSize()
  {
    ToolBar parent = getParent();
    // With no parent, the separator sizes itself as if the toolbar were horizontal.
    if ((parent == null) || parent.isHorizontal())
      return new Dimension(_GAP, 0);

    return new Dimension(0, _GAP);
  }

  public void paint(Graphics g)
  {
    ToolBar parent = getParent();
    if (parent == null)
      return;

    // The line spans the toolbar's inner area, less a margin at each end.
    Dimension size = parent.getSize();
    Insets insets = parent.getInsets();
    Point loc = getLocation();
    Color background = parent.getBackground();
    Color c = g.getColor();

    if (parent.isHorizontal())
    {
      // Centres the two-pixel etched line in the gap: with _GAP 8, the dark line is 3 pixels in
      // and the light line is 4 pixels in.
      int x = loc.x + _GAP / 2 - 1;
      // This is the last row drawn, because drawLine includes both end points: e.g. height 30 with
      // insets 2 and 2 gives 30 - 4 - 2 - 1 = 23.
      int bottom = size.height - insets.top - insets.bottom - _MARGIN - 1;
      g.setColor(background.darker());
      g.drawLine(x, _MARGIN, x, bottom);
      g.setColor(background.brighter());
      g.drawLine(x + 1, _MARGIN, x + 1, bottom);
    }
    else
    {
      int y = loc.y + _GAP / 2 - 1;
      int right = size.width - insets.left - insets.right - _MARGIN - 1;
      g.setColor(background.darker());
      g.drawLine(_MARGIN, y, right, y);
      g.setColor(background.brighter());
      g.drawLine(_MARGIN, y + 1, right, y + 1);
    }

    // Restores the caller's colour, which the lines above changed twice.
    g.setColor(c);
  }

  private static final int _GAP = 8;
  private static final int _MARGIN = 2;
}
