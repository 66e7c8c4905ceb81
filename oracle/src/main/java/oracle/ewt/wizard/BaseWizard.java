package oracle.ewt.wizard;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import oracle.ewt.EwtComponent;
import oracle.ewt.event.HelpEvent;

/**
 * Keeps a wizard's pages in order, the selected page, and the row of
 * Back, Next, Finish, Cancel and Help buttons below the pages.  Pages that
 * are disabled or hidden are skipped.  Next and Finish first validate the
 * selected page; Help sends a HelpEvent to it.  Finish and Cancel are
 * reported to the action listeners with the commands "finish" and "cancel".
 */
public class BaseWizard extends EwtComponent
{
  public BaseWizard()
  {
    setLayout(new BorderLayout());

    Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
    ActionListener listener = new ButtonListener();
    _back = _addButton(buttons, "< Back", listener);
    _next = _addButton(buttons, "Next >", listener);
    _finish = _addButton(buttons, "Finish", listener);
    _cancel = _addButton(buttons, "Cancel", listener);
    _help = _addButton(buttons, "Help", listener);
    add(buttons, BorderLayout.SOUTH);

    // There are no pages yet, so every button except Cancel starts disabled.
    enableButtons();
  }

  /**
   * Adds a listener told when the user finishes (action command "finish")
   * or cancels (action command "cancel") the wizard.
   */
  public synchronized void addActionListener(ActionListener listener)
  {
    _actionListener = AWTEventMulticaster.add(_actionListener, listener);
  }

  /**
   * Adds the page after afterPage, or at the end when afterPage is null or
   * not in this wizard.  The first page that can be shown is selected.
   */
  synchronized WizardPage addPage(WizardPage add, WizardPage afterPage)
  {
    int index = _pages.indexOf(afterPage);
    // E.g. with pages A, B, C and afterPage A, the new page goes to index 1; a null or unknown
    // afterPage gives -1 and the page goes last.
    _pages.insertElementAt(add, (index < 0) ? _pages.size() : index + 1);
    add.setParent(this);

    // Only the first shown page is selected automatically. Later additions just refresh the
    // buttons, since Next or Back may now have a target.
    if ((_selected == null) && _isShown(add))
      setSelectedPage(add);
    else
      enableButtons();
    return add;
  }

  /**
   * Removes the page; if it was selected the next page, or else the previous
   * one, is selected.
   */
  synchronized void removePage(WizardPage page)
  {
    if (!_pages.contains(page))
      return;

    WizardPage select = _selected;
    // The replacement is found before the page is removed, because getNextPage and
    // _getPreviousPage look the page up by its index.
    if (page == _selected)
    {
      select = getNextPage(page);
      if (select == null)
        select = _getPreviousPage(page);
    }
    _pages.removeElement(page);
    page.setParent(null);
    // If no other page is shown, select is null and the wizard is left with nothing selected.
    setSelectedPage(select);
  }

  /**
   * Removes every page.
   */
  synchronized void removeAllPages()
  {
    // Parents are cleared while the pages can still be reached, before the vector is emptied.
    for (int i = 0; i < _pages.size(); i++)
      ((WizardPage)_pages.elementAt(i)).setParent(null);
    _pages.removeAllElements();
    setSelectedPage(null);
  }

  /**
   * Returns the index of the page, or WizardPage.NOT_ADDED_INDEX.
   */
  int getPageIndex(WizardPage page)
  {
    // indexOf gives -1 for a page that is not here, which equals NOT_ADDED_INDEX.
    return _pages.indexOf(page);
  }

  WizardPage getSelectedPage()
  {
    return _selected;
  }

  /**
   * Returns the first enabled and visible page after the page, or null.
   */
  WizardPage getNextPage(WizardPage page)
  {
    int index = _pages.indexOf(page);
    if (index < 0)
      return null;
    for (int i = index + 1; i < _pages.size(); i++)
    {
      WizardPage next = (WizardPage)_pages.elementAt(i);
      if (_isShown(next))
        return next;
    }
    return null;
  }

  /**
   * Selects the page; when validate is true the selected page is validated
   * first and stays selected if that fails.
   */
  void selectPage(WizardPage page, boolean validate)
  {
    // If validation fails, the current page stays selected and the buttons are left unchanged.
    if (validate && (_selected != null) && !_selected.validatePage())
      return;
    setSelectedPage(page);
  }

  /**
   * Makes the page the selected one, null for none.
   */
  protected void setSelectedPage(WizardPage page)
  {
    _selected = page;
    enableButtons();
  }

  /**
   * Updates the buttons to the selected page and its neighbours.
   */
  void enableButtons()
  {
    WizardPage page = _selected;
    boolean advance = (page != null) && page.getCanAdvance();
    boolean hasNext = (page != null) && (getNextPage(page) != null);

    // Cancel is never changed here, so it stays enabled.
    _back.setEnabled((page != null) && (_getPreviousPage(page) != null));
    _next.setEnabled(advance && hasNext);
    // Finish needs only getCanAdvance unless getMustFinish is true, in which case there must also
    // be no shown page after this one. With getMustFinish returning false, Finish is enabled on
    // every page that can advance.
    _finish.setEnabled(advance && !(getMustFinish() && hasNext));
    _help.setEnabled(page != null);
  }

  /**
   * Returns true if Finish is allowed only on the last page.
   */
  boolean getMustFinish()
  {
    return false;
  }

  private WizardPage _getPreviousPage(WizardPage page)
  {
    // For a page that is not here, indexOf is -1, so i starts at -2 and the loop finds nothing.
    for (int i = _pages.indexOf(page) - 1; i >= 0; i--)
    {
      WizardPage previous = (WizardPage)_pages.elementAt(i);
      if (_isShown(previous))
        return previous;
    }
    return null;
  }

  private static boolean _isShown(WizardPage page)
  {
    return page.isEnabled() && page.isVisible();
  }

  private static Button _addButton(Panel panel, String label, ActionListener listener)
  {
    Button button = new Button(label);
    button.addActionListener(listener);
    panel.add(button);
    return button;
  }

  private void _fireAction(String command)
  {
    // Read once into a local, so the listener that is null-checked is the same one that gets
    // called.
    ActionListener listener = _actionListener;
    if (listener != null)
      listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
  }

  /* Carries out the button presses. */
  private class ButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      Object source = e.getSource();
      WizardPage page = _selected;
      // Cancel works even with no selected page; every other button needs one. Back moves without
      // validation, while Next validates the current page first.
      if (source == _cancel)
        _fireAction("cancel");
      else if (page == null)
        return;
      else if (source == _back)
        selectPage(_getPreviousPage(page), false);
      else if (source == _next)
        selectPage(getNextPage(page), true);
      else if (source == _finish)
      {
        // Finish only reports "finish"; the selection does not change.
        if (page.validatePage())
          _fireAction("finish");
      }
      else if (source == _help)
        page.processHelpEvent(new HelpEvent(page));
    }
  }

  /**
   * Holds every page in order, including disabled and hidden ones.
   */
  private final Vector _pages = new Vector();
  private WizardPage _selected;
  private ActionListener _actionListener;

  private final Button _back;
  private final Button _next;
  private final Button _finish;
  private final Button _cancel;
  private final Button _help;
}
