/*
 * Combines two decorations into one: insets are merged by taking the larger value on each side,
 * painting draws the bottom decoration first and the top one over it, and mouse events go to the
 * top decoration first, reaching the bottom one only if the top did not consume them.
 */
package oracle.ewt.dTree;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

/**
  * Decoration that wraps two other decorations, allowing them to be stacked.
  * 
  */
public class DTreeStackingDecoration
  implements DTreeDecoration
{
  public DTreeStackingDecoration(DTreeDecoration bottomDecoration,
                                 DTreeDecoration topDecoration)
  {
    _bottomDecoration = bottomDecoration;
    _topDecoration = topDecoration;
  }

  public Insets getDecorationInsets(DTree t)
  {
    Insets bInsets = _bottomDecoration.getDecorationInsets(t);
    Insets tInsets = _topDecoration.getDecorationInsets(t);
    
    // If one side reports no insets, the other's are returned as they are, which may also be null.
    if (bInsets == null)
      return tInsets;

    if (tInsets == null)
      return bInsets;

    // Each side takes the larger of the two, so both decorations get room.
    return new Insets(Math.max(bInsets.top, tInsets.top),
                      Math.max(bInsets.left,  tInsets.left),
                      Math.max(bInsets.bottom, tInsets.bottom),
                      Math.max(bInsets.right,  tInsets.right));
  }

  public void paintDecoration(Graphics g, DTreeItem n, int x,int height)
  {
    _bottomDecoration.paintDecoration(g, n, x,height);
    _topDecoration.paintDecoration(g, n, x,height);
  }

  public void processMouseEvent(MouseEvent evt, DTreeItem n)
  {
    // The top decoration gets events first because it is drawn last and so appears in front.
    _topDecoration.processMouseEvent(evt, n);
    if (evt.isConsumed())
      return;

    _bottomDecoration.processMouseEvent(evt, n);
  }

  //////////////////////////////////////////////////////////////////////
  // Private methods / members
  //////////////////////////////////////////////////////////////////////
  private DTreeDecoration _bottomDecoration;
  private DTreeDecoration _topDecoration;
  
}
