/*
 * Shows a tool tip value as plain text in one shared component: getToolTip creates the instance on
 * first use and hands back the same one afterwards, the constructor sets its font, framed border,
 * colors and centered label, and setToolTipValue replaces the label text.
 */
package oracle.ewt.popup;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.SystemColor;

import oracle.ewt.EwtComponent;
import oracle.ewt.border.FrameBorder;
import oracle.ewt.border.MarginBorder;
import oracle.ewt.graphics.frame.PlainFramePainter;
import oracle.ewt.lwAWT.LWLabel;

/**
 ** a ToolTip implementation using an LWLabel to show the tooltip value.
 **/

public class LabelToolTip extends EwtComponent implements ToolTip
{
  public static ToolTip getToolTip()
  {
    if (_sToolTip == null)
    {
      _sToolTip = new LabelToolTip();
    }

    return _sToolTip;
  }

  public void setToolTipValue(Object value)
  {
    // Any value is shown through its toString text, so a null value is not accepted here.
    _label.setText(value.toString());
  }

  

  protected LabelToolTip()
  {
    setFont(new Font("SansSerif", Font.PLAIN, 12));
    setLayout(new BorderLayout());
    setBorder(new FrameBorder(1,
				PlainFramePainter.getFramePainter(),
				new MarginBorder(0, 1+1, 0, 1+1)));
    
    setBackground(ToolTip.TOOLTIP_BACKGROUND);
    setForeground(SystemColor.infoText);
    add(_label, BorderLayout.CENTER);
  }
 
  private LWLabel   		_label = new LWLabel();
  private static ToolTip 	_sToolTip;
}
