package oracle.ewt.toolBar;

import java.awt.Image;

/**
 * A toggle button belonging to a ToolBarRadioGroup. Clicking it selects it,
 * and selecting it clears the other radios of its group.
 */
public class ToolBarRadio extends ToolBarToggleButton
{
  /**
   * @param id integer identity of the radio
   * @param iconImage icon image of the radio
   * @param group the group the radio belongs to
   */
  public ToolBarRadio(int id, Image iconImage, ToolBarRadioGroup group)
  {
    setID(id);
    setIcon(iconImage);
    _group = group;
    // group must not be null; it is used here.
    group.add(this);
  }

  public void setState(boolean state)
  {
    super.setState(state);
    // Only turning on clears the others through the group; turning off leaves a group with none
    // on.
    if (state)
      _group.select(this);
  }

  /**
   * Select the radio, then tell the listeners; a radio that is on already
   * stays on and tells nobody.
   */
  protected void activate()
  {
    if (getState())
      return;
    // The state is on before any listener hears the event.
    setState(true);
    super.activate();
  }

  private ToolBarRadioGroup _group;
}
