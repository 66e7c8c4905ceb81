package oracle.ewt.toolBar;

import java.awt.Graphics;

/**
 * ToolBarToggleButton is a specific type of ToolBarItem which has an
 * on/off state. A toggle button retains its state until another is
 * requested by a call to its setState method.
 */
 
public abstract class ToolBarToggleButton extends ToolBarButton
{
  private boolean _state;

  /**
   * @return state of toggle button
   */
  public boolean getState()
  {
    return _state;
  }
  
  /**
   * @param state true sets the toggle to its currently highlighted state,
   * false to deselect
   */
  public void setState(boolean state)
  {
    if (_state != state) 
    {
      _state = state;
      paintItem();
    }
  }

  public void paint(Graphics g)
  {
    // A set toggle is drawn pressed unless it is armed, so a press on a set toggle shows it
    // released as feedback.
    if (getState() != isArmed())
    {
      drawPressed(g);
    }
    else
    {
      drawReleased(g);
    }
  }
  
}
