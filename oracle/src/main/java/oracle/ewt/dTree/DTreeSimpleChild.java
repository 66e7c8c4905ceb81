/*
 * Leaf tree item holding a label, an icon and a y position; a new icon or label invalidates only
 * its own row, and only once the item is in a tree.
 */
package oracle.ewt.dTree;

import java.awt.Image;

public class DTreeSimpleChild extends DTreeBaseItem implements Cloneable
{
  public DTreeSimpleChild(String label, Image icon)
  {
    _label = label;
    _icon = icon;
  }

  public Image getIcon() { return _icon;  }

  public String getLabel() { return _label; }

  public int getY() { return _y;  }

  public void layout(int x, int y)
  {
    _y = y;
  }

  public void setIcon(Image icon)
  {
    if (icon != _icon)
    {
      _icon = icon;
      DTree tree = getTree();
      // Only this one row is invalidated, once the item is in a tree.
      if (tree != null)
        tree.itemsInvalidated(getParent(), getIndex(), 1);
    }
  }

  public void setLabel(String label)
  {
    // The check compares references, so an equal but distinct String still counts as a change and
    // invalidates the row.
    if (label != _label)
    {
      _label = label;
      DTree tree = getTree();
      if (tree != null)
        tree.itemsInvalidated(getParent(), getIndex(), 1);
    }
  }

  protected void setY(int y)
  {
    _y = y;
  }

  private String _label;
  private Image _icon;
  private int   _y;

}
