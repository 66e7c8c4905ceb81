/*
 * Draws an image button with a two-pixel frame that takes a pressed look while mouse button 1 is
 * held on it, or for a short moment after simulatePush. The pressed flag is set by mouse press and
 * release, and by a scheduled release task; each change repaints. paintInterior reads the flag to
 * pick the frame painter and to shift the image by one pixel. When disabled, a greyed copy of the
 * image is made once and reused. Mouse events still go on to the superclass, so listeners see
 * them.
 */
package oracle.ewt.button;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.graphics.frame.ArmedButtonFramePainter;
import oracle.ewt.graphics.frame.ButtonFramePainter;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;

/**
 * A lightweight button showing an image.  It is drawn pressed while the
 * mouse button pressed on it is held down; callers listen to its mouse
 * events.
 */
public class EwtButton extends LWComponent
{
  /**
   * Constructs a button showing the image.
   */
  public EwtButton(Image image)
  {
    _image = image;
  }

  /**
   * Shows the button pressed for a moment, as if clicked, without any
   * further effect.
   */
  public void simulatePush()
  {
    _setPressed(true);
    // The release task clears the pressed look after _PUSH_TIME; no mouse event is fired.
    TaskScheduler.getDefaultTaskScheduler().schedule(_release, _PUSH_TIME);
  }

  public Dimension getPreferredSize()
  {
    int width = _image.getWidth(this);
    int height = _image.getHeight(this);
    // Frame plus margin on both sides: 2 * (2 + 2) = 8, so a 16x16 image gives 24x24.
    int extra = 2 * (_THICKNESS + _MARGIN);
    // Image.getWidth/getHeight return -1 while the size is still unknown, hence the clamp to 0.
    return new Dimension(Math.max(width, 0) + extra, Math.max(height, 0) + extra);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void paintInterior(Graphics g)
  {
    Dimension size = getSize();
    Color background = getBackground();
    if (background == null)
      background = SystemColor.control;

    g.setColor(background);
    if (_pressed)
      ArmedButtonFramePainter.getFramePainter().paint(g, 0, 0, size.width, size.height,
                                                      _THICKNESS);
    else
      ButtonFramePainter.getFramePainter().paint(g, 0, 0, size.width, size.height,
                                                 _THICKNESS);
    g.setColor(background);
    g.fillRect(_THICKNESS, _THICKNESS,
               size.width - 2 * _THICKNESS, size.height - 2 * _THICKNESS);

    Image image = _image;
    if (!isEnabled())
    {
      // The greyed image is made on first disabled paint and kept for later paints.
      if (_disabledImage == null)
        _disabledImage = ImageUtils.createDisabledImage(_image);
      image = _disabledImage;
    }
    // The image is drawn one pixel down and right while pressed, centred on the original image's
    // size.
    int shift = _pressed ? 1 : 0;
    g.drawImage(image,
                (size.width - _image.getWidth(this)) / 2 + shift,
                (size.height - _image.getHeight(this)) / 2 + shift,
                this);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    repaint();
  }

  protected void processMouseEvent(MouseEvent e)
  {
    // Only button 1 changes the pressed look, and only while enabled.
    if (isEnabled() && ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0))
    {
      if (e.getID() == MouseEvent.MOUSE_PRESSED)
        _setPressed(true);
      else if (e.getID() == MouseEvent.MOUSE_RELEASED)
        _setPressed(false);
    }
    super.processMouseEvent(e);
  }

  private void _setPressed(boolean pressed)
  {
    // Repaints only on a real change, so repeated presses or releases cost nothing.
    if (_pressed != pressed)
    {
      _pressed = pressed;
      repaint();
    }
  }

  /* Ends a simulated push on the event thread. */
  private class Release implements Task, Runnable
  {
    public void runTask(TaskEvent e)
    {
      // The task hands off to the AWT event queue so _setPressed runs on the event thread.
      EventQueue.invokeLater(this);
    }

    public void run()
    {
      _setPressed(false);
    }
  }

  private static final int _THICKNESS = 2;
  private static final int _MARGIN = 2;
  private static final long _PUSH_TIME = 100;

  private final Image _image;
  private Image _disabledImage;
  private boolean _pressed;
  private final Release _release = new Release();
}
