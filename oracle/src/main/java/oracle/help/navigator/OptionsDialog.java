package oracle.help.navigator;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A modal dialog choosing the default charset that help pages are read with.  After it closes,
 * getCharset() gives the charset chosen with OK, or null when it was cancelled.
 */
public class OptionsDialog extends Dialog implements ActionListener
{
  public OptionsDialog(Frame owner)
  {
    // Modal, so setVisible(true) blocks the caller until the dialog hides.
    super(owner, true);
    ResourceBundle bundle = ResourceBundle.getBundle("oracle.help.resource.MenuLabels",
                                                     Locale.getDefault());
    setTitle(bundle.getString("OptionsTitle"));
    _choice = new Choice();
    for (int i = 0; i < _CHARSETS.length; i++)
      _choice.add(_CHARSETS[i]);
    Panel top = new Panel(new FlowLayout(FlowLayout.LEFT));
    top.add(new Label(bundle.getString("Charset")));
    top.add(_choice);
    Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
    _ok = new Button(bundle.getString("OK"));
    Button cancel = new Button(bundle.getString("Cancel"));
    _ok.addActionListener(this);
    cancel.addActionListener(this);
    buttons.add(_ok);
    buttons.add(cancel);
    add(top, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Closing the window leaves _result as setCharset reset it, null, so it counts as Cancel.
        setVisible(false);
      }
    });
    pack();
  }

  /**
   * Selects the charset shown when the dialog opens; one not in the list is added to it.
   */
  public void setCharset(String charset)
  {
    // The reset keeps the result of an earlier opening from being returned. A null charset keeps
    // the previous selection.
    _result = null;
    if (charset == null)
      return;
    for (int i = 0; i < _choice.getItemCount(); i++)
    {
      if (_choice.getItem(i).equals(charset))
      {
        _choice.select(i);
        return;
      }
    }
    // An unknown name is appended once. Later calls with it find the entry, so the list never
    // holds duplicates.
    _choice.add(charset);
    _choice.select(charset);
  }

  /**
   * Returns the charset chosen with OK, null if the dialog was cancelled.
   */
  public String getCharset()
  {
    return _result;
  }

  /**
   * OK keeps the selected charset, Cancel none; both close the dialog.
   */
  public void actionPerformed(ActionEvent e)
  {
    _result = (e.getSource() == _ok) ? _choice.getSelectedItem() : null;
    setVisible(false);
  }

  /**
   * Choice selects the first item when none is chosen, so this is the preselected entry if
   * setCharset is never given a charset.
   */
  private static final String[] _CHARSETS = { "8859_1", "UTF8", "SJIS", "EUC_JP", "Cp1252" };

  private Choice _choice;
  private Button _ok;
  private String _result;
}
