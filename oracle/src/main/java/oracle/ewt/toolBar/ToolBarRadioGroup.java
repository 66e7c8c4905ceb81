package oracle.ewt.toolBar;

import java.util.Vector;

/**
 * A set of ToolBarRadios of which at most one is selected: selecting one
 * clears the others.
 */
public class ToolBarRadioGroup
{
  public ToolBarRadioGroup()
  {
  }

  void add(ToolBarRadio radio)
  {
    _radios.addElement(radio);
  }

  /**
   * Clear every radio of the group but the selected one.
   */
  void select(ToolBarRadio selected)
  {
    for (int i = 0; i < _radios.size(); i++)
    {
      ToolBarRadio radio = (ToolBarRadio)_radios.elementAt(i);
      // Compared by identity, so the selected radio keeps its state; a null selection clears every
      // radio in the group.
      if (radio != selected)
        radio.setState(false);
    }
  }

  private final Vector _radios = new Vector();
}
