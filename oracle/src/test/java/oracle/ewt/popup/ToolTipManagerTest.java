/*
 * Checks the tool tip from LabelToolTip on an LWComponent that has a tool tip value, inside a
 * shown frame whose PopupPane hosts the tip. A hover is simulated by entered and moved events,
 * after which the test polls until the tip shows in the pane. An exit event and a press event must
 * each remove the tip.
 */
package oracle.ewt.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.LWComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ToolTipManagerTest
{
  private Frame _frame;
  private PopupPane _pane;
  private LWComponent _comp;

  @Before
  public void setUp() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      _comp = new LWComponent();
      _comp.setToolTipValue("Hello tip");
      Container content = new Container();
      content.add(_comp);
      // The component's top at y 30, together with the pointer at y 5 inside it, feeds the
      // expected tip position.
      _comp.setBounds(40, 30, 100, 10);
      _pane = new PopupPane();
      _pane.add(content);
      _frame = new Frame();
      _frame.add(_pane);
      _frame.setSize(300, 200);
      _frame.setVisible(true);
      _frame.validate();
    });
  }

  @After
  public void tearDown() throws Exception
  {
    EventQueue.invokeAndWait(() -> _frame.dispose());
  }

  /**
   * Hovering shows the tip below the pointer after the delay; leaving or
   * pressing removes it.
   */
  @Test
  public void tipShowsAfterDelayAndHides() throws Exception
  {
    Component tip = (Component) LabelToolTip.getToolTip();

    hover();
    // the area is the component joined with the cursor box below the pointer at y 5
    assertEquals(30 + 5 + 18, tip.getY());
    assertTrue(tip.getWidth() > 0 && tip.getHeight() > 0);
    mouse(MouseEvent.MOUSE_EXITED);
    assertNull(tip.getParent());

    hover();
    mouse(MouseEvent.MOUSE_PRESSED);
    assertNull(tip.getParent());
  }

  private void hover() throws Exception
  {
    Component tip = (Component) LabelToolTip.getToolTip();
    mouse(MouseEvent.MOUSE_ENTERED);
    mouse(MouseEvent.MOUSE_MOVED);
    // The tip shows only after the hover delay, so this polls up to 100 times at 50 ms until the
    // tip is both in the pane and visible.
    for (int i = 0; i < 100 && !(tip.getParent() == _pane && tip.isVisible()); i++)
      Thread.sleep(50);
    assertEquals(_pane, tip.getParent());
  }

  private void mouse(int id) throws Exception
  {
    EventQueue.invokeAndWait(() ->
      _comp.dispatchEvent(new MouseEvent(_comp, id, 0, 0, 10, 5, 1, false)));
  }
}
