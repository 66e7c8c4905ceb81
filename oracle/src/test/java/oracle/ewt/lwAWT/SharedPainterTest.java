/*
 * Checks that LWComponent.freezeRepaints nests. Repaints requested while frozen are held until
 * unfreezeRepaints has been called as often as freezeRepaints, and are then painted once with a
 * clip covering all of them. paintInterior records each clip so the test can count the paints and
 * see their area.
 */
package oracle.ewt.lwAWT;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SharedPainterTest
{
  /** Repaints while frozen are collected into one area, painted on unfreeze. */
  @Test
  public void unfreezePaintsCollectedRepaints() throws Exception
  {
    List<Rectangle> clips = new ArrayList<Rectangle>();
    LWComponent comp = new LWComponent()
    {
      public void paintInterior(Graphics g)
      {
        clips.add(g.getClipBounds());
      }
    };
    comp.setBackground(Color.white);
    Frame frame = new Frame();
    try
    {
      EventQueue.invokeAndWait(() ->
      {
        frame.add(comp);
        frame.setSize(200, 200);
        frame.setVisible(true);
        comp.freezeRepaints();
        // Frozen twice, so the first unfreeze must not paint.
        comp.freezeRepaints();
      });
      // Lets the first paint of the newly shown frame finish before clips is cleared.
      Thread.sleep(300);
      EventQueue.invokeAndWait(() ->
      {
        clips.clear();
        comp.repaint(10, 10, 5, 5);
        comp.repaint(30, 20, 5, 5);
        comp.unfreezeRepaints();
      });
      Thread.sleep(200);
      EventQueue.invokeAndWait(() ->
      {
        assertTrue(clips.isEmpty());
        comp.unfreezeRepaints();
        // The held paint happens inside the second unfreeze call, before it returns.
        assertEquals(1, clips.size());
        // The union of (10,10,5,5) and (30,20,5,5) runs from x 10 to 35 and from y 10 to 25, which
        // gives 25 by 15.
        assertEquals(new Rectangle(10, 10, 25, 15), clips.get(0));
      });
    }
    finally
    {
      EventQueue.invokeAndWait(() -> frame.dispose());
    }
  }
}
