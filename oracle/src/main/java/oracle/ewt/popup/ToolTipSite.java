/*
 * Holds what one tool tip shows and where: a value, an optional area, optional alignments and an
 * optional tool tip, with null leaving the choice to the caller.
 */
package oracle.ewt.popup;

import java.awt.Rectangle;

public class ToolTipSite
{
  public ToolTipSite(Object value, Rectangle area)
  {
    this(value, area, null, null);
  }

  public ToolTipSite(Object value, Rectangle area, int alignments[],
		     ToolTip tip)
  {
    _value      = value;

    if(area == null)
      _area = null;
    else
      _area     = new Rectangle(area);

    _alignments   = alignments;
    _tooltip      = tip;
  }

  public Object getValue()
  {
    return _value;
  }

  public Rectangle getArea()
  {
    if(_area == null)
      return null;
    
    // A copy is returned so callers can enlarge the area without changing the stored one.
    return new Rectangle(_area);
  }

  public int[] getAlignments()
  {
    return _alignments;
  }

  public ToolTip getToolTip()
  {
    return _tooltip;
  }

  private Object        		_value;
  private Rectangle     		_area;
  private int[]				_alignments;
  private ToolTip		        _tooltip;
}
