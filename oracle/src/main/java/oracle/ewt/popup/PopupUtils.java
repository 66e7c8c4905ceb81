package oracle.ewt.popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * A collection of utility routines for dealing with popups.
 *
 */

public class PopupUtils
{

  /**
   * Given a component, walks upward in the component hierarchy up to and
   * including the first Window and returns the outermost PopupOwner found,
   * or null if there is none.
   */
  
  public static PopupOwner findPopupOwner(Component popupSource)
  {
    PopupOwner po = null;

    while(popupSource != null)
    {
      if(popupSource instanceof PopupOwner)
        po = (PopupOwner) popupSource;
         
      if(popupSource instanceof Window)
        break;

      popupSource = popupSource.getParent();
    }

    return po;
  }

  /**
   * Displays the popup component popupTarget at the point x, y relative
   * to the component agent, using the alignment LEFT + TOP.
   * Returns the PopupOwner displaying the popup, or null if it could not
   * be displayed.
   */
  
  public static PopupOwner displayPopupAt(
   Component agent, Component popupTarget,
   int x, int y, Dimension size
  )
  {
    return displayPopupRelativeTo(
     agent, popupTarget, new Rectangle(x, y, 0, 0), size,
     LEFT + TOP
    );
  }

  /**
   * Displays the popup component popupTarget adjacent to the rectangle
   * boundary (in the coordinates of agent, or the bounds of agent if null)
   * at a position given by the specified alignment.
   * <P>
   * If no size is given, the preferred size of the popup is used. The popup
   * may be shrunk to fit, but not below its minimum size.
   * <P>
   * Returns the PopupOwner displaying the popup, or null if it could not
   * be displayed.
   * <P>
   * @throws NoPopupOwnerException when no appropriate popup owner can be found.
   */
  
  public static PopupOwner displayPopupRelativeTo
  (	
   Component agent, Component popupTarget,
   Rectangle boundary, Dimension size, int alignment
  )
  {
    PopupOwner po = _addPopup(agent, popupTarget);

    if(po != null)
    {
      // A null boundary means the whole agent, in the agent's own coordinates.
      if(boundary == null)
      {
        boundary = agent.getBounds();
        boundary.setLocation(0, 0);
      }

      Point top = _translatePoint(agent, po, boundary.x, boundary.y);
      boundary = new Rectangle(top.x, top.y, boundary.width, boundary.height);

      if(size == null)
        size = popupTarget.getPreferredSize();

      Dimension minSize = popupTarget.getMinimumSize();

      // Cap the minimum at the requested size so that a request smaller than the minimum size can
      // still be shown.
      if(minSize.width > size.width)
        minSize.width = size.width;

      if(minSize.height > size.height)
        minSize.height = size.height;

      if(!_displayPopupRelativeTo(popupTarget, po, boundary, size,
           alignment, minSize))
      {
        po.removePopup(popupTarget);
        po = null;
      }
    }

    return po;
  }

  /**
   * Displays the popup component adjacent to the rectangle boundary,
   * trying the given alignments in order.
   * <P>
   * First, each alignment is tried without shrinking the popup. If none
   * fits, each alignment is tried again allowing the popup to shrink down
   * to its minimum size.
   * <P>
   * Returns the PopupOwner displaying the popup, or null (after removing
   * the popup again) if no alignment fits.
   *
   * @throws NoPopupOwnerException when no enclosing PopupOwner can be found.
   */
  
  public static PopupOwner displayPopupRelativeTo
  (	
   Component agent, Component popupTarget, Rectangle boundary,
   Dimension size, int[] alignments
  )
  {
    PopupOwner po = _addPopup(agent, popupTarget);

    if(po != null)
    {
      if(boundary == null)
      {
        boundary = agent.getBounds();
        boundary.setLocation(0, 0);
      }

      Point top = _translatePoint(agent, po, boundary.x, boundary.y);
      boundary = new Rectangle(top.x, top.y, boundary.width, boundary.height);

      if(size == null)
        size = popupTarget.getPreferredSize();

      for(int arraySlot = 0; arraySlot < alignments.length; ++ arraySlot)
      {
        // The first pass passes size as the minimum, so an alignment succeeds only if no clipping
        // was needed.
        if(_displayPopupRelativeTo(popupTarget, po, boundary,
           size, alignments[arraySlot], size))
        {
          return po;
        }
      }

      Dimension minSize = popupTarget.getMinimumSize();

      if(minSize.width > size.width)
        minSize.width = size.width;

      if(minSize.height > size.height)
        minSize.height = size.height;

      // A second pass is useful only when shrinking is allowed; with equal sizes it would repeat
      // the first pass.
      if(!minSize.equals(size))
      {
        for(int arraySlot = 0; arraySlot < alignments.length; ++ arraySlot)
        {
          if(_displayPopupRelativeTo(popupTarget, po, boundary,
             size, alignments[arraySlot], minSize))
          {
            return po;
          }
        }
      }

      // No alignment fitted, so take the popup out of the owner again and report failure with
      // null.
      po.removePopup(popupTarget);
      po = null;
    }

    return po;
  }

  /**
   * Hide a previously displayed popup.
   */
  
  public static void hidePopup(Component popup)
  {
    Container parent = popup.getParent();
    if(parent instanceof PopupOwner)
      ((PopupOwner) parent).removePopup(popup);
  }

  // An alignment is (horizontal value * 5) + vertical value; the horizontal
  // part is alignment / 5 and the vertical part is alignment % 5.

  private static final int _CENTER    = 0;

  private static final int _TO_LEFT   = 1;
  private static final int _TO_RIGHT  = 2;

  // Secondary Left and Right values for justifying along a horizontal edge

  private static final int _LEFT      = 3;
  private static final int _RIGHT     = 4;

  private static final int _ABOVE_TOP     = 1;
  private static final int _BELOW_BOTTOM  = 2;

  // Secondary Top and Bottom values for justifying along a vertical edge

  private static final int _TOP       = 3;
  private static final int _BOTTOM    = 4;

  /** A horizontal justification value. Centers the popup horizontally */
  public static final int HORIZONTAL_CENTER = _CENTER;

  /** A horizontal position value . Places the popup to the left of the agent */
  public static final int TO_LEFT           = _TO_LEFT * 5;
  
  /** A horizontal position value. Places the popup to the right of the agent */
  public static final int TO_RIGHT          = _TO_RIGHT * 5;

  /** A horizontal justification value. Places the popup justified along the left edge of the agent */
  public static final int LEFT              = _LEFT * 5;

  /** A horizontal justification value. Places the popup justified along the right edge of the agent */
  public static final int RIGHT             = _RIGHT * 5;

  /** A vertical justification value. Centers the popup vertically */
  public static final int VERTICAL_CENTER   = _CENTER;

  /** A vertical position value. Places the popup above the agent */
  public static final int ABOVE_TOP         = _ABOVE_TOP;

  /** A vertical position value. Places the popup below the agent */
  public static final int BELOW_BOTTOM      = _BELOW_BOTTOM;

  /** A vertical justification value. Places the popup justified along the top edge of the agent */
  public static final int TOP               = _TOP;

  /** A vertical justification value. Places the popup justified along the bottom edge of the agent */
  public static final int BOTTOM            = _BOTTOM;

  // Computes the position along one axis for a popup of the given length
  // placed relative to the reference span (refPoint, refLength) according
  // to position, then clips it to the range offset .. offset + limit.
  // Returns the position and the clipped length.
  
  private static int[] _pinValues
  (
   int position,
   int refPoint, int length, int refLength, int limit, int offset
  )
  {
    // Work relative to offset so that the clipping below can use the range 0 .. limit.
    int newPos     = refPoint - offset;

    switch(position)
    {		
    case _CENTER:

      newPos += refLength / 2;
      // Shrink a centered popup so that both halves fit on their own side of the centre. Example:
      // a centre at 30 with limit 100 gives at most 2 * min(30, 70) = 60.
      length = Math.min(length, 2 * Math.min(newPos, limit-newPos));
      newPos -= length / 2;
      break;

    case _LEFT:
      break;

    case _RIGHT:
      newPos += refLength - length;
      break;

    case _TO_LEFT:
      newPos -= length;
      break;

    case _TO_RIGHT:
      newPos += refLength;
      break;

    default:
      throw new IllegalArgumentException("Illegal justification");
  
    } // switch
    
    // When the popup starts before the range, cut the overflow from its length rather than moving
    // it. Example: newPos -10 with length 50 becomes newPos 0 with length 40.
    if(newPos < 0)
    {
      length += newPos;
      newPos = 0;
    }
    
    // Clip the far end to the range; the result can be zero or negative, and the caller's
    // minimum-size check rejects it.
    if(newPos + length > limit)
    {
      length = limit - newPos;
    }

    newPos += offset;

    int[] retval  = new int[2];
    retval[0]     = newPos;
    retval[1]				= length;

    return retval;

  } // _pinValues


  private static Point _translatePoint
   (Component child,
    PopupOwner ancestor, int x, int y)
  { 
    // Adds the location of every level up to ancestor. ancestor must be an ancestor of child,
    // otherwise getParent() eventually returns null and the loop fails.
    while(child != ancestor)
    { 
      Point off = child.getLocation();
      x += off.x;
      y += off.y;
      child = child.getParent();
    }

    return new Point(x, y);
  }

  private static PopupOwner _findBottomPopupOwner(Component comp)
  {
    PopupOwner po = null;

    while(comp != null)
    {
      if(comp instanceof PopupOwner)
        po = (PopupOwner) comp;
        
      // Stops at the first heavyweight component or Window, so the outermost PopupOwner is found
      // only within the lightweight part of the hierarchy.
      if(comp instanceof Window ||
         !(comp.isLightweight()))
      {
        break;
      }

      comp = comp.getParent();
    }

    return po;
  }

  private static PopupOwner _addPopup
   (
    Component 	agent,
    Component	item
   )
  {
    // Adds the popup to the outermost owner first; a lightweight popup is then moved to the
    // outermost owner within the lightweight part, so it can be shown within that heavyweight
    // container.
    PopupOwner po = findPopupOwner(agent);
    
    if(po == null)
      throw new NoPopupOwnerException();

    po.addPopup(item);

    if(item.isLightweight())
    {
      PopupOwner bpo = _findBottomPopupOwner(agent);
 
      // A heavyweight agent outside any owner has no bottom owner; the popup stays in po.
      if(bpo != null && po != bpo)
      {
        po.removePopup(item);
        bpo.addPopup(item);
        po = bpo;
      }
    }

    return po;
  }

  private static boolean _displayPopupRelativeTo
  (
   Component popupTarget, PopupOwner  po, Rectangle boundary,
   Dimension size, int alignment, Dimension minimumSize
  )
  {
    // po is cast to Container here, so every PopupOwner used by this class must also be a
    // Container.
    Dimension parentSize = ((Container) po).getSize();
    Insets    parentInsets  = ((Container) po).getInsets();

    // The horizontal code is alignment / 5 and the vertical code is alignment % 5. Example: LEFT +
    // BELOW_BOTTOM = 15 + 2 = 17 gives 3 and 2.
    int[]	xvalues   = 
     _pinValues(
      alignment / 5, boundary.x, size.width, boundary.width, 
      parentSize.width  - (parentInsets.left + parentInsets.right),
      parentInsets.left
     );

    int x             = xvalues[0];
    int width         = xvalues[1];

    int[]	yvalues   = 
     _pinValues(
      alignment % 5, boundary.y, size.height, boundary.height, 
      parentSize.height - (parentInsets.top + parentInsets.bottom),
      parentInsets.top
     );
    
    int y             = yvalues[0];
    int height        = yvalues[1];

    // Shows the popup only if clipping kept it at least minimumSize; otherwise the caller tries
    // another alignment or removes the popup.
    if(width >= minimumSize.width && height >= minimumSize.height)
    {
      po.setPopupBounds(popupTarget, x, y, width, height);
      popupTarget.validate();
      po.showPopup(popupTarget, x, y);
      return true;
    }

    return false; 
  }


  private PopupUtils() { }

}
