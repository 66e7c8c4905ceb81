package oracle.help.navigator;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.help.util.Library;

/**
 * The navigator's index view: a text field over the list of the merged index entries of the
 * visible books.  Typing moves to the first entry starting with the text; Enter or a
 * double-click displays the selected entry's page.
 */
public class IndexPanel extends Panel implements ActionListener, TextListener
{
  IndexPanel(NavigatorWindow window, Library library)
  {
    // The 4-pixel vertical gap separates the text field from the list below it.
    super(new BorderLayout(0, 4));
    _window = window;
    _source = new IndexDataSource(this, library);
    _list = new LWDataSourceList(_source, 20, false);
    _field = new TextField();
    _field.addTextListener(this);
    _field.addActionListener(this);
    _list.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        // Only the second press of a double-click displays a page. A single press leaves the
        // display unchanged.
        if (e.getClickCount() == 2)
          _display();
      }
    });
    _list.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
          _display();
      }
    });
    add(_field, BorderLayout.NORTH);
    add(_list, BorderLayout.CENTER);
  }

  /**
   * Showing the panel applies the library changes made while it was hidden.
   */
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    if (visible)
      _source.refresh();
  }

  public void requestFocus()
  {
    // Focus goes to the text field so typing starts a search at once.
    _field.requestFocus();
  }

  /**
   * Selects the first entry starting with the typed text, case ignored.
   */
  public void textValueChanged(TextEvent e)
  {
    String text = _field.getText().toLowerCase();
    // An empty field leaves the current selection where it is.
    if (text.length() == 0)
      return;
    // The scan runs from the top, so the first match in list order wins. With no match the
    // selection is unchanged.
    for (int i = 0; i < _source.getItemCount(); i++)
    {
      Object label = _source.getData(i);
      // Entries without data are skipped.
      if (label != null && label.toString().toLowerCase().startsWith(text))
      {
        _list.select(i);
        return;
      }
    }
  }

  /**
   * Enter in the text field displays the selected entry.
   */
  public void actionPerformed(ActionEvent e)
  {
    _display();
  }

  private void _display()
  {
    int index = _list.getSelectedIndex();
    // With nothing selected the index is negative and no page is displayed.
    if (index >= 0)
      _window.displayNode(_source.getNode(index), false);
  }

  private NavigatorWindow _window;
  private IndexDataSource _source;
  private LWDataSourceList _list;
  private TextField _field;
}
