/*
 * Shows one line of text: setText stores it and marks layout and drawing stale, the size methods
 * measure it with the component's font, and paintInterior draws it flush left, centred vertically,
 * in the foreground colour.
 */
package oracle.ewt.lwAWT;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A lightweight component showing one line of text.
 */
public class LWLabel extends LWComponent
{
  public LWLabel()
  {
  }

  /**
   * Sets the text shown.
   */
  public void setText(String text)
  {
    _text = text;
    // Needed because the preferred width depends on the text.
    invalidate();
    repaint();
  }

  public Dimension getPreferredSize()
  {
    Font font = getFont();
    // With no font there is nothing to measure, so the size is zero.
    if (font == null)
      return new Dimension(0, 0);
    FontMetrics metrics = getFontMetrics(font);
    int width = (_text == null) ? 0 : metrics.stringWidth(_text);
    return new Dimension(width, metrics.getHeight());
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  /**
   * Draws the text at the left, centred vertically.
   */
  public void paintInterior(Graphics g)
  {
    if (_text == null)
      return;
    FontMetrics metrics = g.getFontMetrics();
    // Baseline example: with height 30, font height 16 and ascent 12, (30 - 16) / 2 + 12 = 19.
    int y = (getSize().height - metrics.getHeight()) / 2 + metrics.getAscent();
    g.setColor(getForeground());
    g.drawString(_text, 0, y);
  }

  private String _text;
}
