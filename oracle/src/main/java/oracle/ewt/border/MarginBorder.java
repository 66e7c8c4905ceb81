/*
 * An empty margin border: it paints nothing and only reserves the given insets on each side.
 */
package oracle.ewt.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * An empty margin.
 */
public class MarginBorder extends Border
{
  /**
   * Creates a margin of the given widths.
   */
  public MarginBorder(int top, int left, int bottom, int right)
  {
    super(null);
    _insets = new Insets(top, left, bottom, right);
  }

  protected Insets getBorderInsets()
  {
    // Border.getInsets adds inner insets into the returned object, so a copy keeps the stored
    // margin unchanged.
    return (Insets)_insets.clone();
  }

  protected void paintBorder(Component comp, Graphics g,
                             int x, int y, int width, int height)
  {
  }

  private Insets _insets;
}
