/*
 * Checks LWChoice's drop-down list, its keyboard selection and its item removal inside a shown
 * frame whose PopupPane hosts the list as a popup. Each test starts from four items, Apple,
 * Avocado, Banana and Cherry, because Avocado is inserted at index 1. A listener records the
 * selected items. The tests drive the choice with synthetic mouse and key events on the event
 * thread. They reach the list through _getList and treat a null parent as a closed list.
 */
package oracle.ewt.lwAWT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.popup.PopupPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LWChoiceTest
{
  private Frame _frame;
  private PopupPane _pane;
  private LWChoice _choice;
  private final List<String> _events = new ArrayList<String>();
  /**
   * Records the item of each SELECTED event and "?" for any other state change, so an unexpected
   * deselection would break the expected lists.
   */
  private final ItemListener _listener = e ->
    _events.add(e.getStateChange() == ItemEvent.SELECTED ? (String) e.getItem() : "?");

  @Before
  public void setUp() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      _choice = new LWChoice();
      _choice.add("Apple");
      _choice.addItem("Banana");
      _choice.insert("Avocado", 1);
      _choice.add("Cherry");
      _choice.addItemListener(_listener);
      Container content = new Container();
      content.add(_choice);
      // These bounds matter later: the expected list position is computed from the choice's y and
      // height plus the content's y.
      _choice.setBounds(10, 10, 120, 22);
      _pane = new PopupPane();
      _pane.add(content);
      _frame = new Frame();
      _frame.add(_pane);
      _frame.setSize(300, 250);
      _frame.setVisible(true);
      _frame.validate();
    });
  }

  @After
  public void tearDown() throws Exception
  {
    EventQueue.invokeAndWait(() -> _frame.dispose());
  }

  /** A press drops the list below the choice; a click on a row selects it and fires once. */
  @Test
  public void mousePicksItemFromDroppedList() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      LWDataSourceList list = _choice._getList();
      assertEquals("Apple", _choice.getSelectedItem());
      mouse(_choice, MouseEvent.MOUSE_PRESSED, 5, 5);
      assertSame(_pane, list.getParent());
      assertTrue(list.isVisible());
      // The list is a child of the pane, so its y is in pane coordinates: the choice's bottom
      // edge, shifted by the content's y inside the pane.
      assertEquals(_choice.getY() + _choice.getHeight() + _choice.getParent().getY(), list.getY());
      // For example, with a list 80 high the rows span 0-20, 20-40, 40-60 and 60-80, and 5/8 of 80
      // is 50. That is the middle of row index 2, which holds Banana.
      int y = list.getSize().height * 5 / 8;   // third of four rows
      mouse(list, MouseEvent.MOUSE_PRESSED, 5, y);
      mouse(list, MouseEvent.MOUSE_RELEASED, 5, y);
      assertEquals("Banana", _choice.getSelectedItem());
      assertEquals(List.of("Banana"), _events);
      // A committed pick closes the list by taking it out of the pane.
      assertNull(list.getParent());
    });
  }

  /** With its last listener removed, a pick from the list and the Down key still select. */
  @Test
  public void picksWithNoListenerLeft() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      // With the only listener removed, these steps check that picking still works with no
      // listener present, and _events stays empty.
      _choice.removeItemListener(_listener);
      mouse(_choice, MouseEvent.MOUSE_PRESSED, 5, 5);
      LWDataSourceList list = _choice._getList();
      int y = list.getSize().height * 5 / 8;
      mouse(list, MouseEvent.MOUSE_PRESSED, 5, y);
      mouse(list, MouseEvent.MOUSE_RELEASED, 5, y);
      assertNull(list.getParent());
      assertEquals("Banana", _choice.getSelectedItem());
      // With the list closed, Down moves the selection straight from Banana to Cherry.
      key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
      assertEquals("Cherry", _choice.getSelectedItem());
      assertEquals(List.of(), _events);
    });
  }

  /** With no room below, the list drops above; a press elsewhere closes it. */
  @Test
  public void listGoesAboveAndClosesOnOutsideClick() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      Container content = _choice.getParent();
      // Places the choice at the bottom edge of content so there is no room for the list below it.
      _choice.setLocation(10, content.getHeight() - 22);
      mouse(_choice, MouseEvent.MOUSE_PRESSED, 5, 5);
      LWDataSourceList list = _choice._getList();
      // When placed above, the list's bottom edge lies on the choice's top edge.
      assertEquals(_choice.getY(), list.getY() + list.getHeight());
      // The press at x 200 is outside the choice, which spans x 10 to 130, so it closes the list
      // without selecting anything.
      mouse(content, MouseEvent.MOUSE_PRESSED, 200, 5);
      assertNull(list.getParent());
      assertEquals(List.of(), _events);
    });
  }

  /** Keys move the selection, Enter commits from the open list, letters jump to items. */
  @Test
  public void keysSelectAndLettersJump() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      // With the list closed, Down selects Avocado and fires at once. With the list open, Down
      // only moves the list's highlight, and the choice keeps Avocado until Enter commits Banana.
      key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
      assertEquals("Avocado", _choice.getSelectedItem());
      mouse(_choice, MouseEvent.MOUSE_PRESSED, 5, 5);
      key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
      assertEquals("Avocado", _choice.getSelectedItem());
      key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED);
      assertNull(_choice._getList().getParent());
      assertEquals("Banana", _choice.getSelectedItem());
      assertEquals(List.of("Avocado", "Banana"), _events);
      // Typed characters pick items by their text: 'A' moves from Banana to Apple, and 'v' moves
      // from Apple to Avocado. Each of these fires a selection event.
      key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'A');
      assertEquals("Apple", _choice.getSelectedItem());
      key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'v');
      assertEquals("Avocado", _choice.getSelectedItem());
      assertEquals(List.of("Avocado", "Banana", "Apple", "Avocado"), _events);
    });
  }

  /** With more items than rows the list gets a scrollbar and scrolls to the key-selected item. */
  @Test
  public void longListScrollsToSelection() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      // Six more items make ten in all, more than the list shows as rows.
      for (int i = 0; i < 6; i++)
        _choice.add("Item" + i);
      mouse(_choice, MouseEvent.MOUSE_PRESSED, 5, 5);
      LWDataSourceList list = _choice._getList();
      // Before scrolling, getItemAt(2) gives item 0. After End selects the last index, 9, it gives
      // 2, so the list has scrolled by two rows.
      assertEquals(0, list.getItemAt(2));
      key(KeyEvent.KEY_PRESSED, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED);
      assertEquals(9, list.getSelectedIndex());
      assertEquals(2, list.getItemAt(2));
      assertTrue(list.getComponent(0).isVisible());
    });
  }

  /** remove keeps the selection on its item, or falls back to the first; removeAll clears it. */
  @Test
  public void removeKeepsSelectionConsistent()
  {
    // Runs on the test thread, unlike the other tests, because it only touches the choice's items
    // and selection.
    _choice.select("Banana");
    // Removing Apple shifts Banana from index 2 to 1, and the selection follows it.
    _choice.remove(0);
    assertEquals("Banana", _choice.getSelectedItem());
    // Removing the selected item drops the selection back to index 0, which is now Avocado.
    _choice.remove("Banana");
    assertEquals(0, _choice.getSelectedIndex());
    assertEquals("Avocado", _choice.getSelectedItem());
    _choice.removeAll();
    assertEquals(0, _choice.getItemCount());
    assertNull(_choice.getSelectedItem());
  }

  private static void mouse(Component c, int id, int x, int y)
  {
    // Each event carries button 1 with the button-1 down mask and a click count of 1, at (x, y) in
    // c's coordinates. Releases use the same modifiers.
    c.dispatchEvent(new MouseEvent(c, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                                   MouseEvent.BUTTON1));
  }

  /**
   * Sends a synthetic focus gain first, then dispatches to _choice a key event with time 0 and no
   * modifiers.
   */
  private void key(int id, int code, char ch)
  {
    // key events go to the focused lightweight, which may be left over from another test
    _choice.processFocusEvent(new FocusEvent(_choice, FocusEvent.FOCUS_GAINED));
    AWTEvent e = new KeyEvent(_choice, id, 0, 0, code, ch);
    _choice.dispatchEvent(e);
  }
}
