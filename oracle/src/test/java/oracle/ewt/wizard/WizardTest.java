/*
 * Checks Wizard navigation over three pages: which page is selected, that only that page's content
 * is visible, and which of Back, Next, Finish and Help are enabled. Buttons are found by label in
 * the component tree and pressed only when enabled, so a press on a disabled button does nothing.
 * Every step runs on the event thread, and _assertState first runs an empty task so that any
 * queued work has finished. The action commands the wizard reports collect in _reports.
 */
package oracle.ewt.wizard;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WizardTest
{
  @Before
  public void setUp() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      _wizard = new Wizard();
      _wizard.addActionListener(e -> _reports.add(e.getActionCommand()));
      WizardPage after = null;
      for (int i = 0; i < 3; i++)
        after = _pages[i] = _wizard.addPage(new WizardPage(new Label("Page " + i)), after);
      _frame = new Frame("wizard");
      _frame.add(_wizard);
      _frame.setSize(400, 300);
      _frame.setVisible(true);
    });
  }

  @After
  public void tearDown() throws Exception
  {
    EventQueue.invokeAndWait(() -> _frame.dispose());
  }

  @Test
  public void stepsThroughPagesAndFinishes() throws Exception
  {
    _assertState(0, "-NH");   // must finish: no Finish before the last page
    _press("Next >");
    _assertState(1, "BNH");
    _press("Next >");
    _assertState(2, "BFH");
    _press("< Back");
    _assertState(1, "BNH");
    _press("Next >");

    List<Object> helped = new ArrayList<>();
    _pages[2].addHelpListener(e -> helped.add(e.getSource()));
    _press("Help");
    assertEquals(List.of(_pages[2]), helped);

    // Finish and Cancel report "finish" and "cancel" without changing the page: the later Back
    // still lands on page 1.
    _press("Finish");
    _press("Cancel");
    assertEquals(List.of("finish", "cancel"), _reports);

    // With mustFinish off, Finish is enabled on every page, not only on the last one.
    _run(() -> _wizard.setMustFinish(false));
    _press("< Back");
    _assertState(1, "BNFH");
    // Once page 1 may not advance, both Next and Finish are disabled, which leaves "BH".
    _run(() -> _pages[1].setCanAdvance(false));
    _assertState(1, "BH");
  }

  @Test
  public void cancelledValidationKeepsPage() throws Exception
  {
    // A validate listener that cancels blocks leaving page 0 through both Next and Finish: the
    // page stays 0 and nothing is reported.
    WizardValidateListener veto = e -> e.cancel();
    _run(() -> _wizard.setMustFinish(false));
    _pages[0].addWizardValidateListener(veto);
    _press("Next >");
    _press("Finish");
    _assertState(0, "NFH");
    assertTrue(_reports.isEmpty());

    _pages[0].removeWizardValidateListener(veto);
    _press("Next >");
    _assertState(1, "BNFH");
  }

  @Test
  public void skipsDisabledAndHiddenPages() throws Exception
  {
    // A disabled page is skipped in both directions: Next from 0 goes to 2, and Back from 2
    // returns to 0.
    _run(() -> _pages[1].setEnabled(false));
    _press("Next >");
    _assertState(2, "BFH");
    _press("< Back");
    _assertState(0, "NH");

    _run(() ->
    {
      _pages[1].setEnabled(true);
      _pages[2].setVisible(false);
    });
    _press("Next >");
    _assertState(1, "BFH");   // now the last page

    _run(() -> _pages[2].setVisible(true));
    _assertState(1, "BNH");
    _run(() -> _pages[1].setVisible(false));   // hiding the selected page moves on
    _assertState(2, "BFH");
    _run(() -> _pages[0].setEnabled(false));
    // With page 1 hidden and page 0 disabled, page 2 has nothing to go back to, so Back is off.
    _assertState(2, "FH");
  }

  /** Content set on a page before it is added is the content the wizard shows. */
  @Test
  public void setContentReplacesPageContent() throws Exception
  {
    Label other = new Label("Other");
    List<Object> told = new ArrayList<>();
    WizardPage page = new WizardPage(new Label("Old"));
    page.addPropertyChangeListener(e -> told.add(e.getNewValue()));
    // Setting the content fires a property change whose new value is that content, and getContent
    // returns it.
    page.setContent(other);
    assertSame(other, page.getContent());
    assertEquals(List.of(other), told);
    _run(() -> _wizard.addPage(page, null));
    // Three Next presses from page 0 reach the new page, so it was added after page 2.
    for (int i = 0; i < 3; i++)
      _press("Next >");
    // Flushes queued event work before the selection and visibility are checked.
    _run(() -> {});
    assertSame(page, _wizard.getSelectedPage());
    assertTrue(other.isVisible());
  }

  /* Checks the selected page, that only its content shows, and the enabled
     buttons: B(ack) N(ext) F(inish) H(elp), '-' for none of Back. */
  private void _assertState(int page, String buttons) throws Exception
  {
    _run(() -> {});
    assertSame(_pages[page], _wizard.getSelectedPage());
    for (int i = 0; i < 3; i++)
      assertEquals(i == page, _pages[i].getContent().isVisible());
    String enabled = "";
    for (String label : new String[] {"< Back", "Next >", "Finish", "Help"})
      if (_button(_wizard, label).isEnabled())
        enabled += label.replaceAll("[^A-Z]", "");
    assertEquals(buttons.replace("-", ""), enabled);
  }

  private void _press(String label) throws Exception
  {
    _run(() ->
    {
      Button b = _button(_wizard, label);
      if (b.isEnabled())
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    });
  }

  private static Button _button(Container c, String label)
  {
    // Searches depth-first and returns the first Button whose label matches exactly, or null if
    // there is none.
    for (Component child : c.getComponents())
    {
      if ((child instanceof Button) && label.equals(((Button)child).getLabel()))
        return (Button)child;
      if (child instanceof Container)
      {
        Button b = _button((Container)child, label);
        if (b != null)
          return b;
      }
    }
    return null;
  }

  private static void _run(Runnable r) throws Exception
  {
    EventQueue.invokeAndWait(r);
  }

  /**
   * _pages holds the three pages from setUp by index, and _reports holds the reported action
   * commands in order.
   */
  private Frame _frame;
  private Wizard _wizard;
  private final WizardPage[] _pages = new WizardPage[3];
  private final List<String> _reports = new ArrayList<>();
}
