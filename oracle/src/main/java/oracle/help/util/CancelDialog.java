package oracle.help.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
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
 * A dialog showing the progress of a job running on a thread, with a Cancel button that
 * stops the thread and closes the dialog.  The job closes it with dispose() when done.
 */
public class CancelDialog extends Dialog implements ActionListener
{
  public CancelDialog(Frame owner, String message, Thread thread, boolean modal)
  {
    super(owner, message, modal);
    _thread = thread;
    _text = new Label("", Label.CENTER);
    Button cancel = new Button(ResourceBundle.getBundle("oracle.help.resource.MenuLabels",
                                 Locale.getDefault()).getString("Cancel"));
    cancel.addActionListener(this);
    Panel buttons = new Panel();
    buttons.add(cancel);
    add(new Label(message, Label.CENTER), BorderLayout.NORTH);
    add(_text, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Closing the window acts as Cancel. actionPerformed does not use its event, so null is
        // passed.
        actionPerformed(null);
      }
    });
    setSize(260, 120);
  }

  /**
   * Shows the progress text.
   */
  public void setText(String text)
  {
    _text.setText(text);
  }

  /**
   * Shows the dialog unless the job has already closed it.
   */
  public void show()
  {
    // The flag is read under the dialog's lock because dispose() may run on the job's thread. A
    // job that ends before show() is reached keeps the dialog from appearing.
    synchronized (this)
    {
      if (_done)
        return;
    }
    super.show();
  }

  public void dispose()
  {
    synchronized (this)
    {
      // Set before the dialog closes, so a later show() returns without showing it.
      _done = true;
    }
    super.dispose();
  }

  /**
   * Cancel: stops the job's thread and closes the dialog.
   */
  public void actionPerformed(ActionEvent e)
  {
    _thread.stop();
    dispose();
  }

  private Thread _thread;
  private Label _text;
  private boolean _done;
}
