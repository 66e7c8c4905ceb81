/*
 * Base type for tree events, whose ids run consecutively from a base of 2000.
 */
package oracle.ewt.dTree;

import oracle.ewt.event.EwtEvent;

/**
 * This is the superclass for all tree events.
 */
public class DTreeEvent extends EwtEvent
{
  private static final int _DTREE_BASE_EVENT = 2000;

  public DTreeEvent(Object source,
      int id)
  {
      super(source, id);
  }

  /**
   * ITEM_EXPANDING is 2000, ITEM_COLLAPSED 2003, ITEM_ACTIVATE 2004 and SELECTION_CHANGED 2006.
   */
  public final static int ITEM_EXPANDING   = _DTREE_BASE_EVENT;
  public final static int ITEM_EXPANDED    = _DTREE_BASE_EVENT + 1;
  public final static int ITEM_COLLAPSING  = _DTREE_BASE_EVENT + 2;
  public final static int ITEM_COLLAPSED   = _DTREE_BASE_EVENT + 3;
  public final static int ITEM_ACTIVATE    = _DTREE_BASE_EVENT + 4;
  public final static int SELECTION_CHANGING  = _DTREE_BASE_EVENT + 5;
  public final static int SELECTION_CHANGED  = _DTREE_BASE_EVENT + 6;
}
