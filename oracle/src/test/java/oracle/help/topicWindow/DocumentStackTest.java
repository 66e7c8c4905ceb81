/*
 * Checks the back and forward history of DocumentStack, using three anchors of the same help page.
 * A counter listener records each change. Moves that cannot be made leave both the URL and the
 * count unchanged. Setting a new page after going back discards the forward entries.
 */
package oracle.help.topicWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import oracle.help.context.GlobalContext;
import oracle.help.htmlBrowser.HotJavaBrowser;

import org.junit.Test;

public class DocumentStackTest
{
  @Test
  public void historyMovesBackAndForwardAndNewPageDropsForward() throws Exception
  {
    URL a = GlobalContext.class.getResource("helpdoc/helphelp.htm");
    URL b = new URL(a, "helphelp.htm#index");
    URL c = new URL(a, "helphelp.htm#search");
    DocumentStack stack = new DocumentStack(new HotJavaBrowser());
    int[] changes = {0};
    stack.addStackListener(e -> changes[0]++);

    // On an empty stack both moves do nothing: the URL stays null and no change is reported.
    stack.goBack();
    stack.goForward();
    assertNull(stack.getURL());
    assertEquals(0, changes[0]);

    stack.setURL(null, a);
    stack.setURL(null, b);
    stack.setURL(null, c);
    stack.goBack();
    stack.goBack();
    assertEquals(a, stack.getURL());
    assertFalse(stack.canGoBack());
    assertTrue(stack.canGoForward());
    stack.goBack();
    // There were three pushes and two back moves; the third back, made at a, does not count, so
    // the total is 5.
    assertEquals(5, changes[0]);

    stack.goForward();
    stack.setURL(null, a);
    assertFalse(stack.canGoForward());
    stack.goBack();
    assertEquals(b, stack.getURL());
    stack.goBack();
    assertEquals(a, stack.getURL());
    assertFalse(stack.canGoBack());
    // Forward reaches b and setting a drops c, so the stack is a, b, a. After two back moves the
    // count is 9.
    assertEquals(9, changes[0]);
  }
}
