/*
 * Tests EwtComponent painting and scrolling. Each test shows its component in a fresh Frame built
 * by _show, and does its AWT work on the event thread through invokeAndWait. tearDown disposes
 * that frame, so every test must call _show before it ends.
 */
package oracle.ewt;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;

import oracle.ewt.border.MarginBorder;
import oracle.ewt.popup.LabelToolTip;
import oracle.ewt.popup.ToolTip;
import oracle.ewt.scrolling.ScrollableException;

import org.junit.After;
import org.junit.Test;

public class EwtComponentTest
{
  @After
  public void tearDown() throws Exception
  {
    // Assumes _show ran; otherwise _frame is null.
    EventQueue.invokeAndWait(() -> _frame.dispose());
  }

  /** The tool tip, an EwtComponent with a FrameBorder and an LWLabel, paints fill, frame and text. */
  @Test
  public void paintsFillBorderAndChildren() throws Exception
  {
    ToolTip tip = LabelToolTip.getToolTip();
    tip.setToolTipValue("Hello");
    BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() ->
    {
      _show((Component)tip, 80, 30);
      Graphics g = image.getGraphics();
      ((Component)tip).paint(g);
      g.dispose();
    });
    // The corners sample the frame, drawn in infoText; the pixels one step inside them sample the
    // fill.
    assertEquals(SystemColor.infoText.getRGB(), image.getRGB(0, 0));
    assertEquals(SystemColor.infoText.getRGB(), image.getRGB(79, 29));
    assertEquals(ToolTip.TOOLTIP_BACKGROUND.getRGB(), image.getRGB(1, 1));
    assertEquals(ToolTip.TOOLTIP_BACKGROUND.getRGB(), image.getRGB(78, 28));
    // Counts non-background pixels inside the frame; more than 10 shows text was drawn, without
    // checking its glyphs.
    int text = 0;
    for (int x = 3; x < 78; x++)
      for (int y = 1; y < 29; y++)
        if (image.getRGB(x, y) != ToolTip.TOOLTIP_BACKGROUND.getRGB())
          text++;
    assertTrue("label text drawn", text > 10);
  }

  /** A vertical scrollbar and the canvas origin follow each other. */
  @Test
  public void scrollbarAndOriginKeptInStep() throws Exception
  {
    EwtComponent comp = new EwtComponent()
    {
      // A canvas 500 high, taller than the view, so there is something to scroll.
      protected Dimension layoutCanvas()
      {
        return new Dimension(getInnerSize().width, 500);
      }
    };
    comp.setBorder(new MarginBorder(5, 5, 5, 5));
    Scrollbar bar = new Scrollbar();
    EventQueue.invokeAndWait(() ->
    {
      // A margin of 5 on each side of 100x110 leaves an inner area of 90x100, hence a visible
      // amount of 100 out of a maximum of 500.
      _show(comp, 100, 110);
      comp.attachVAdjustable(bar);
      assertEquals(500, bar.getMaximum());
      assertEquals(100, bar.getVisibleAmount());

      // setValue alone fires no AdjustmentEvent, so the event is dispatched by hand to reach the
      // component's listener.
      bar.setValue(120);
      bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                            AdjustmentEvent.TRACK, 120));
      assertEquals(-120, comp.getCanvasOrigin().y);
      // (15, 25) minus the margin gives (10, 20); minus the origin (0, -120) it gives (10, 140).
      assertEquals(new Point(10, 140), comp.convertOuterToCanvas(15, 25));

      comp.setCanvasOrigin(0, -250);
      assertEquals(250, bar.getValue());
      // -900 is clamped to -(500 - 100) = -400, the furthest scroll.
      comp.setCanvasOrigin(0, -900);
      assertEquals(-400, comp.getCanvasOrigin().y);
      assertEquals(400, bar.getValue());
    });

    try
    {
      comp.detachAdjustable(new Scrollbar());
      fail("detached an unheld adjustable");
    }
    catch (ScrollableException e)
    {
    }
    // After detaching, events from the bar no longer move the origin, which stays -400 although
    // the value sent is 0.
    comp.detachAdjustable(bar);
    EventQueue.invokeAndWait(() -> bar.dispatchEvent(new AdjustmentEvent(bar,
        AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 0)));
    assertEquals(-400, comp.getCanvasOrigin().y);
  }

  private void _show(Component comp, int width, int height)
  {
    _frame = new Frame();
    _frame.setLayout(null);
    _frame.add(comp);
    _frame.setSize(300, 200);
    _frame.setVisible(true);
    // Placed inside the frame insets because the frame has a null layout.
    comp.setBounds(_frame.getInsets().left, _frame.getInsets().top, width, height);
    _frame.validate();
  }

  private Frame _frame;
}
