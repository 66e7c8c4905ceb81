/*
 * Checks how LWComponent resolves its help book, topic and provider from its ancestors and from a
 * static default provider, and that F1 on a focused component calls the resolved provider once.
 * The default provider is static state shared across tests, which is why tearDown puts it back to
 * null. The F1 test shows a real frame, waits on the event thread until the child has focus, and
 * only then dispatches keys.
 */
package oracle.ewt.lwAWT;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.help.HelpProvider;

public class ContextHelpTest
{
  @After
  public void tearDown()
  {
    // Clears the static default provider so that a provider set in one test cannot leak into the
    // next.
    LWComponent.setDefaultHelpProvider(null);
  }

  @Test
  public void f1OnFocusedComponentShowsHelpOnce() throws Exception
  {
    LWComponent parent = new LWComponent();
    LWComponent child = new LWComponent()
    {
      { enableEvents(AWTEvent.KEY_EVENT_MASK); }   // as components taking keys do
    };
    parent.setHelpBook("book");
    parent.setHelpTopic("topic");
    List<Object> calls = new ArrayList<>();
    // The default provider records each call as [book, topic, component]. The child has no help
    // properties of its own, so the book and topic it reports must come from the parent.
    LWComponent.setDefaultHelpProvider((book, topic, c) -> calls.add(List.of(book, topic, c)));

    Frame frame = new Frame();
    try
    {
      EventQueue.invokeAndWait(() ->
      {
        parent.setLayout(null);
        child.setBounds(10, 10, 50, 50);
        parent.add(child);
        frame.add(parent);
        frame.setSize(200, 200);
        frame.setVisible(true);
        child.requestFocus();
      });
      boolean[] focused = new boolean[1];
      // Focus arrives asynchronously, so this polls up to 100 times at 50 ms intervals, about five
      // seconds, before asserting.
      for (int i = 0; (i < 100) && !focused[0]; i++)
      {
        Thread.sleep(50);
        EventQueue.invokeAndWait(() -> focused[0] = child.hasFocus());
      }
      assertTrue(focused[0]);

      EventQueue.invokeAndWait(() ->
      {
        // The F1 press and release together must give exactly one help call, and the release of A
        // must add none.
        _key(child, KeyEvent.KEY_PRESSED, KeyEvent.VK_F1);
        _key(child, KeyEvent.KEY_RELEASED, KeyEvent.VK_F1);
        _key(child, KeyEvent.KEY_RELEASED, KeyEvent.VK_A);
      });
      assertEquals(List.of(List.of("book", "topic", child)), calls);
    }
    finally
    {
      EventQueue.invokeAndWait(frame::dispose);
    }
  }

  @Test
  public void helpPropertiesComeFromAncestorsAndDefault()
  {
    HelpProvider p1 = (b, t, c) -> {};
    HelpProvider p2 = (b, t, c) -> {};
    HelpProvider global = (b, t, c) -> {};
    LWComponent root = new LWComponent();
    LWComponent mid = new LWComponent();
    LWComponent leaf = new LWComponent();
    root.add(mid);
    mid.add(leaf);

    LWComponent.setDefaultHelpProvider(global);
    assertSame(global, leaf.getHelpProvider());

    root.setHelpBook("b1");
    root.setHelpTopic("t1");
    root.setHelpProvider(p1);
    _assertHelp(leaf, "b1", "t1", p1);
    mid.setHelpTopic("t2");
    _assertHelp(leaf, "b1", "t2", p1);

    // a local book stops the topic, a local provider also the book
    leaf.setHelpBook("b2");
    // A book set on the leaf hides the inherited topic t2, so the topic becomes null, while the
    // provider p1 is still inherited.
    _assertHelp(leaf, "b2", null, p1);
    leaf.setHelpBook(null);
    leaf.setHelpProvider(p2);
    // With the book cleared and a local provider set, neither the book b1 nor any topic is
    // inherited any more.
    _assertHelp(leaf, null, null, p2);
  }

  private static void _assertHelp(LWComponent c, Object book, String topic, HelpProvider p)
  {
    assertEquals(book, c.getHelpBook());
    assertEquals(topic, c.getHelpTopic());
    assertSame(p, c.getHelpProvider());
  }

  private static void _key(LWComponent c, int id, int code)
  {
    // Builds a key event stamped with the current time, with no modifiers and an undefined key
    // char, and dispatches it straight to the component.
    c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0, code,
                                 KeyEvent.CHAR_UNDEFINED));
  }
}
