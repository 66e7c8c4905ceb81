/*
 * Checks PopupUtils placement: alignments are tried in the given order, a popup may shrink toward
 * its minimum size, and a popup that fits nowhere is taken out and null is returned. It also
 * checks that the PopupPane above a heavyweight agent becomes the owner, and that an agent with no
 * PopupPane above it makes displayPopupAt throw NoPopupOwnerException.
 */
package oracle.ewt.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;

import org.junit.Test;

public class PopupUtilsTest
{
  /**
   * Each alignment code is the sum of a horizontal and a vertical constant, and both of these use
   * left alignment.
   */
  private static final int BELOW = PopupUtils.LEFT + PopupUtils.BELOW_BOTTOM;
  private static final int ABOVE = PopupUtils.LEFT + PopupUtils.ABOVE_TOP;

  /**
   * A popup that does not fit below its agent goes above it; when no
   * alignment fits, even shrunk to its minimum, it is taken out again.
   */
  @Test
  public void alignmentFallsBackThenGivesUp()
  {
    PopupPane pane = new PopupPane();
    pane.setSize(200, 100);
    Component agent = new Container();
    pane.add(agent);
    // The agent spans y 80 to 95 in a pane 100 high. Below it leaves 5 pixels, less than even the
    // 20-pixel minimum height, while above it leaves 80.
    agent.setBounds(10, 80, 50, 15);
    Component popup = new Container();
    popup.setPreferredSize(new Dimension(40, 30));
    popup.setMinimumSize(new Dimension(40, 20));

    assertSame(pane, PopupUtils.displayPopupRelativeTo(agent, popup, null, null,
                                                       new int[] { BELOW, ABOVE }));
    // Placed above: y is 80 - 30 = 50, at the agent's x of 10, at the full preferred size of 40 by
    // 30.
    assertEquals(new Rectangle(10, 50, 40, 30), popup.getBounds());

    // With only BELOW allowed nothing fits, so the popup shown above is removed again and ends up
    // with no parent.
    assertNull(PopupUtils.displayPopupRelativeTo(agent, popup, null, null,
                                                 new int[] { BELOW }));
    assertNull(popup.getParent());
  }

  /** A heavyweight agent with no owner of its own shows a lightweight popup in the one above. */
  @Test
  public void heavyweightAgentUsesOwnerAbove() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      Frame frame = new Frame();
      PopupPane pane = new PopupPane();
      frame.add(pane);
      Component agent = new Canvas();
      pane.add(agent);
      frame.setSize(200, 150);
      // addNotify creates the native peers without making the frame visible.
      frame.addNotify();
      frame.validate();
      agent.setBounds(10, 10, 50, 15);
      Component popup = new Container();
      try
      {
        // The offset (0, 20) is relative to the agent, and the returned value is the pane that now
        // holds the popup.
        assertSame(pane, PopupUtils.displayPopupAt(agent, popup, 0, 20, new Dimension(40, 30)));
        assertSame(pane, popup.getParent());
      }
      finally
      {
        frame.dispose();
      }
    });
  }

  @Test(expected = NoPopupOwnerException.class)
  public void noOwnerThrows()
  {
    // A plain Container gives the agent no PopupPane anywhere above it.
    Container plain = new Container();
    Component agent = new Container();
    plain.add(agent);
    PopupUtils.displayPopupAt(agent, new Container(), 0, 0, null);
  }
}
