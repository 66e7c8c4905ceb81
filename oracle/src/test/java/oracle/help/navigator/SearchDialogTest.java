/*
 * Tests the full-text search dialog, both from the help context and from a quick tour window, and
 * the options dialog's charset setting. Searches run on the event thread: they set the query
 * field, fire Enter, then read the items of the results list. Choosing a result selects a row and
 * fires its action. The options helper opens the dialog without waiting on it, polls until it
 * shows, presses a button, then polls until it closes.
 */
package oracle.help.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JEditorPane;
import javax.swing.text.Document;

import oracle.help.QuickTourWindow;
import oracle.help.topicWindow.TopicWindow;
import oracle.help.topicWindow.TopicWindowPanel;

import org.junit.Test;

public class SearchDialogTest extends HelpFixture
{
  @Test
  public void searchListsPagesWithEveryWordAndShowsTheChosenOne() throws Exception
  {
    _ctx.showSearchDialog();
    SearchDialog dialog = _dialog();
    assertTrue(dialog.isVisible());
    // Matching ignores case, and with several words a page must contain all of them. Extra spaces
    // between words do not matter.
    assertEquals("[Installing, First Steps]", _search(dialog, "WIDGET"));
    assertEquals("[Beta]", _search(dialog, "gadgets  Sprockets"));
    assertEquals("[]", _search(dialog, "gadgets zebra"));
    assertEquals("No topics found.", _find(dialog, Label.class).getText());
    // A blank query returns no results and shows a prompt instead of the no-results message.
    assertEquals("[]", _search(dialog, " "));
    assertEquals("Type the words to search for.", _find(dialog, Label.class).getText());

    _search(dialog, "sprockets");
    _choose(dialog, 0);
    assertEquals(_page(_two, "beta.htm"), _ctx.getCurrentWindowUrl());
    assertTrue(_topicWindows().get(0).isVisible());
  }

  @Test
  public void noVisibleSearchableBookOpensNothing() throws Exception
  {
    _ctx.setBookVisible(_one, false);
    _ctx.setBookVisible(_two, false);
    _ctx.showSearchDialog();
    // With both books hidden there is nothing to search, so no SearchDialog is created.
    assertNull(_dialog());
  }

  @Test
  public void quickTourSearchShowsTheResultInItsBrowser() throws Exception
  {
    QuickTourWindow tour = new QuickTourWindow();
    // The quick tour is pointed at book one's overview page and contents file. Its search then
    // covers book one only.
    tour.setFrontpage(_page(_one, "overview.htm"));
    tour.setIndexFile("one.hhc");
    _edt(() -> tour.setVisible(true));
    _edt(() -> tour.showSearchDialog());
    SearchDialog dialog = _dialog();
    assertEquals("[Reference]", _search(dialog, "option"));
    _choose(dialog, 0);
    JEditorPane pane = _find(tour, JEditorPane.class);
    assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength())
               .contains("Reference for every option."));
    // the pick entered the window's history like a followed link
    _go(tour, "Back");
    assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength())
               .contains("Overview of the zebra toolkit."));
    _go(tour, "Forward");
    assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength())
               .contains("Reference for every option."));
  }

  @Test
  public void optionsCharsetReachesTopicWindowsAndCancelKeepsIt() throws Exception
  {
    _ctx.showContents();
    _ctx.showTopic(_one, "Overview");
    _edt(() -> _ctx.dockTopicWindowPanel(_topicWindows().get(0)));
    _ctx.displayURL(_two, _page(_two, "beta.htm"), true);
    TopicWindow open = _topicWindows().get(0);
    NavigatorWindow nav = _ctx.getNavigatorWindow(false);

    // Book one's panel is docked in the navigator while book two has its own window. The charset
    // must reach the context default, the open window and the docked panel, and the page is
    // decoded again so that the accented text reads correctly.
    _options(nav, "UTF8", "OK");
    assertEquals("UTF8", _ctx.getDefaultCharset());
    assertEquals("UTF8", open.getPanel().getCharset());
    assertEquals("UTF8", _find(nav, TopicWindowPanel.class).getCharset());
    Document page = _find(open, JEditorPane.class).getDocument();
    assertTrue(page.getText(0, page.getLength()).contains("caf\u00e9"));

    // Cancel leaves the default and the open window's charset at the value set by OK.
    _options(nav, "SJIS", "Cancel");
    assertEquals("UTF8", _ctx.getDefaultCharset());
    assertEquals("UTF8", open.getPanel().getCharset());
  }

  private void _options(NavigatorWindow nav, String charset, String button) throws Exception
  {
    OptionsDialog dialog = _ctx.getOptionsDialog();
    // invokeLater is used so the test thread is not held while the Options action runs. It then
    // polls up to 100 times, 50 ms apart, for the dialog to appear.
    EventQueue.invokeLater(() -> nav.actionPerformed(new ActionEvent(nav, 0, "Options")));
    for (int i = 0; i < 100 && !dialog.isShowing(); i++)
      Thread.sleep(50);
    assertTrue(dialog.isShowing());
    _edt(() -> {
      // The choice must start at the current default before the new charset is selected and the
      // button is pressed.
      assertEquals(_ctx.getDefaultCharset(), _find(dialog, Choice.class).getSelectedItem());
      _find(dialog, Choice.class).select(charset);
      Button b = _button(dialog, button);
      b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, button));
    });
    for (int i = 0; i < 100 && dialog.isShowing(); i++)
      Thread.sleep(50);
    // After the dialog closes, an empty task flushes any pending events before the final check.
    _edt(() -> {});
    assertFalse(dialog.isShowing());
  }

  private static Button _button(Container c, String label)
  {
    for (Component child : c.getComponents())
    {
      if (child instanceof Button && ((Button)child).getLabel().equals(label))
        return (Button)child;
      if (child instanceof Container && _button((Container)child, label) != null)
        return _button((Container)child, label);
    }
    return null;
  }

  private static String _search(SearchDialog dialog, String query) throws Exception
  {
    TextField field = _find(dialog, TextField.class);
    // This is java.awt.List, the results list widget, not a collection.
    List results = _find(dialog, List.class);
    _edt(() -> {
      field.setText(query);
      field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, query));
    });
    // The items are read after the search task has finished, in the form "[Beta]".
    return Arrays.asList(results.getItems()).toString();
  }

  private static void _choose(SearchDialog dialog, int index) throws Exception
  {
    List results = _find(dialog, List.class);
    _edt(() -> {
      // Selecting the row and then firing an action on the list opens the chosen result.
      results.select(index);
      results.dispatchEvent(new ActionEvent(results, ActionEvent.ACTION_PERFORMED, ""));
    });
  }

  private static void _go(Frame frame, String command) throws Exception
  {
    MenuBar bar = frame.getMenuBar();
    // Searches every menu and fires each item whose action command matches, on the event thread.
    for (int m = 0; m < bar.getMenuCount(); m++)
      for (int i = 0; i < bar.getMenu(m).getItemCount(); i++)
      {
        MenuItem item = bar.getMenu(m).getItem(i);
        if (command.equals(item.getActionCommand()))
          _edt(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, command)));
      }
  }

  private static SearchDialog _dialog()
  {
    // Returns the first displayable SearchDialog, or null when none exists.
    for (Window w : Window.getWindows())
      if (w instanceof SearchDialog && w.isDisplayable())
        return (SearchDialog)w;
    return null;
  }
}
