/*
 * Checks how ToolBar handles its items. Mouse events dispatched to the bar reach the items, arm
 * and fire them, and come out as ToolBarEvents to action and mouse listeners. Radios in one group
 * exclude each other, items are laid out end to end, and the tool tip comes from the item under
 * the pointer. Each test adds items on the event thread and packs the frame to lay them out. It
 * then sends events at item centres converted from canvas to outer coordinates, and checks the
 * collected events afterwards on the test thread.
 */
package oracle.ewt.toolBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.border.MarginBorder;
import oracle.ewt.popup.ToolTipSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ToolBarTest
{
  private Frame _frame;
  private ToolBar _bar;
  /**
   * Filled by the action listener from setUp on the event thread, and read on the test thread
   * after invokeAndWait has returned.
   */
  private final List<ToolBarEvent> _events = new ArrayList<ToolBarEvent>();

  @Before
  public void setUp() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      _bar = new ToolBar();
      _bar.addToolBarActionListener(e -> _events.add(e));
      _frame = new Frame();
      // The frame is never shown; layout() packs it so the bar gets its size.
      _frame.add(_bar);
    });
  }

  @After
  public void tearDown() throws Exception
  {
    EventQueue.invokeAndWait(() -> _frame.dispose());
  }

  /** A press and release on a button, through the toolbar's mouse handling, fires it once. */
  @Test
  public void clickFiresActionOnce() throws Exception
  {
    ToolBarButton button = new ToolBarButton(7, icon());
    EventQueue.invokeAndWait(() ->
    {
      _bar.addItem(new ToolBarSeparator());
      _bar.addItem(button);
      // A plain AWT Button, added with add rather than addItem, sits among the items.
      _bar.add(new Button("x"));
      layout();
      Point p = centre(button);
      mouse(MouseEvent.MOUSE_PRESSED, p);
      // The button stays armed between press and release; the release disarms it and fires.
      assertTrue(button.isArmed());
      mouse(MouseEvent.MOUSE_RELEASED, p);
    });
    assertFalse(button.isArmed());
    assertEquals(1, _events.size());
    // The action event is expected to have ID 2000, while the hover test expects 2001 and 2002 for
    // the mouse events.
    assertEquals(2000, _events.get(0).getID());
    assertSame(button, _events.get(0).getItem());
    assertSame(_bar, _events.get(0).getSource());
  }

  /** Clicking a radio selects it and clears the other radio of its group. */
  @Test
  public void radioClickClearsOtherRadioOfGroup() throws Exception
  {
    ToolBarRadioGroup group = new ToolBarRadioGroup();
    ToolBarRadio a = new ToolBarRadio(1, icon(), group);
    ToolBarRadio b = new ToolBarRadio(2, icon(), group);
    EventQueue.invokeAndWait(() ->
    {
      _bar.addItem(a);
      _bar.addItem(b);
      // a is on before the click, and the click on b must turn it off.
      a.setState(true);
      layout();
      click(b);
    });
    assertTrue(b.getState());
    assertFalse(a.getState());
    assertSame(b, _events.get(0).getItem());
    // clicking the radio that is on is no new choice
    EventQueue.invokeAndWait(() -> click(b));
    assertTrue(b.getState());
    assertEquals(1, _events.size());

    // Setting the state directly, outside the mouse path, still clears the other radio of the
    // group.
    a.setState(true);
    assertFalse(b.getState());
  }

  /** A disabled button neither arms nor fires; enabled again it fires. */
  @Test
  public void disabledButtonDoesNotFire() throws Exception
  {
    ToolBarButton button = new ToolBarButton(3, icon());
    // Disabled before it is even added and laid out.
    button.setEnabled(false);
    EventQueue.invokeAndWait(() ->
    {
      _bar.addItem(button);
      layout();
      mouse(MouseEvent.MOUSE_PRESSED, centre(button));
      assertFalse(button.isArmed());
      mouse(MouseEvent.MOUSE_RELEASED, centre(button));
    });
    assertEquals(0, _events.size());

    button.setEnabled(true);
    EventQueue.invokeAndWait(() -> click(button));
    assertEquals(1, _events.size());
  }

  /** Items inserted before another, or removed, are laid out end to end in list order. */
  @Test
  public void insertBeforeAndRemoveKeepLayoutOrder() throws Exception
  {
    ToolBarButton a = new ToolBarButton(1, icon());
    ToolBarButton c = new ToolBarButton(3, icon());
    ToolBarButton b = new ToolBarButton(2, icon());
    Button comp = new Button("comp");
    EventQueue.invokeAndWait(() ->
    {
      _bar.addItem(a);
      _bar.addItem(c);
      _bar.add(comp);
      // addItem(b, c) inserts b before c, which gives the order a, b, c. The Button comp comes
      // after them and is given a ToolBarItem wrapper, which findComponent returns.
      _bar.addItem(b, c);
      layout();
    });
    assertSame(b, _bar.getItem(1));
    assertSame(c, _bar.getItem(2));
    assertSame(b, _bar.getItemById(2));
    // Positions step by 20 in canvas coordinates: b at 20, c at 40 and comp's wrapper at 60, which
    // puts a at 0.
    assertEquals(20, b.getLocation().x);
    assertEquals(40, c.getLocation().x);
    ToolBarItem wrapper = _bar.findComponent(comp);
    assertEquals(60, wrapper.getLocation().x);
    // The wrapper's location is in canvas coordinates, while the AWT component itself sits in the
    // bar's outer coordinates, hence the conversion.
    assertEquals(_bar.convertCanvasToOuter(60, 0).x, comp.getX());

    EventQueue.invokeAndWait(() ->
    {
      _bar.removeItem(b);
      layout();
    });
    // After b is removed, c moves up to 20 and comp to 40, and id 2 no longer finds any item.
    assertEquals(20, c.getLocation().x);
    assertEquals(_bar.convertCanvasToOuter(40, 0).x, comp.getX());
    assertEquals(null, _bar.getItemById(2));
  }

  /**
   * Moving over an item, inside a border, tells the toolbar mouse listeners and gives the tool tip
   * site of the item's help text; moving off the items tells them it left.
   */
  @Test
  public void hoverReportsItemAndItsToolTip() throws Exception
  {
    ToolBarButton button = new ToolBarButton(1, icon());
    button.setHelpText("Help");
    List<ToolBarEvent> moves = new ArrayList<ToolBarEvent>();
    ToolTipSite[] site = new ToolTipSite[1];
    EventQueue.invokeAndWait(() ->
    {
      // A 10-pixel margin on every side shifts the items, so the outer point (12, 12) lies just
      // inside the button, whose area in outer terms is (10, 10, 20, 20).
      _bar.setBorder(new MarginBorder(10, 10, 10, 10));
      _bar.addItem(button);
      _bar.addItem(new ToolBarSeparator());
      ToolBarToolTip tip = new ToolBarToolTip(_bar);
      _bar.setToolTipValue(tip);
      _bar.addToolBarMouseListener(new ToolBarMouseListener()
      {
        public void toolBarItemMouseEntered(ToolBarEvent e) { moves.add(e); }
        public void toolBarItemMouseExited(ToolBarEvent e) { moves.add(e); }
      });
      layout();
      mouse(MouseEvent.MOUSE_MOVED, new Point(12, 12));
      site[0] = tip.getToolTipSite(_bar, 12, 12);
      // (5, 5) is inside the margin and off every item, so the listeners are told the pointer left
      // the button.
      mouse(MouseEvent.MOUSE_MOVED, new Point(5, 5));
    });
    assertEquals("Help", site[0].getValue());
    assertEquals(new Rectangle(10, 10, 20, 20), site[0].getArea());
    // Expects exactly one entered event, 2001, followed by one exited event, 2002, for the button.
    assertEquals(2, moves.size());
    assertEquals(2001, moves.get(0).getID());
    assertEquals(2002, moves.get(1).getID());
    assertSame(button, moves.get(1).getItem());
  }

  private void layout()
  {
    // pack sizes the bar to its preferred size, so item locations are fixed before any events are
    // sent.
    _frame.pack();
    _frame.validate();
  }

  private void click(ToolBarItem item)
  {
    mouse(MouseEvent.MOUSE_PRESSED, centre(item));
    mouse(MouseEvent.MOUSE_RELEASED, centre(item));
  }

  private Point centre(ToolBarItem item)
  {
    // Item locations are in canvas coordinates, so the centre is converted to the bar's outer
    // coordinates, which the mouse events use.
    Point p = item.getLocation();
    return _bar.convertCanvasToOuter(p.x + item.getSize().width / 2,
                                     p.y + item.getSize().height / 2);
  }

  private void mouse(int id, Point p)
  {
    // Only presses carry the button-1 down mask; releases and moves carry no modifiers.
    _bar.dispatchEvent(new MouseEvent(_bar, id, System.currentTimeMillis(),
                                      id == MouseEvent.MOUSE_PRESSED
                                        ? InputEvent.BUTTON1_DOWN_MASK : 0,
                                      p.x, p.y, 1,
                                      false, MouseEvent.BUTTON1));
  }

  private static Image icon()
  {
    // A blank 16 by 16 image is enough to serve as a button icon.
    return new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
  }
}
