package oracle.ewt.dTree;

import oracle.ewt.event.Cancelable;

/**
 * A DTreeSelection implementation that allows only a single item
 * to be selected at a time.
 * Instances of this class cannot be shared among DTree instances.
 */
public class DTreeSingleSelection implements DTreeSelection
{
  public void setTree(DTree tree)
  {
    // Changing tree drops the selection, since the item belongs to the old tree.
    if (tree != _tree)
    {
      _tree = tree;
      _selected = null;
    }
  }

  public boolean extendSelection(DTreeItem item)
  {
    // We don't remember the selection anchor.  Just
    // behave like selectItem.
    
    return selectItem(item);
  }

  public boolean getHasSelection()
  {
    return _selected != null;
  }

  public DTreeRangeSet getSelectionRanges()
  {
    DTreeRangeSet range = new DTreeRangeSet();
    
    if (_selected != null)
    {
      DTreeItem parent = _selected.getParent();
      
      if (parent != null)
      {
        int start = _selected.getIndex();
        
        range.addRange(new DTreeRange(parent, start, 1));
      }
    }
    return range;
  }

  public DTree getTree()
  {
    return _tree;
  }

  public boolean isSelected(DTreeItem item)
  {
    if (item != _selected)
    {
      return false;
    }
    return true;
  }

  public void itemCollapsing(DTreeItemEvent evt)
  {
    DTreeItem collapsedItem = evt.getItem();

    // A selection inside a collapsing subtree is cleared; if that change is vetoed, the collapse
    // is cancelled.
    if (_selected != null &&
	_selected != collapsedItem &&
	DTree.isItemDescendent(_selected, collapsedItem))
    {
      if (!selectItem(null))
      {
	((Cancelable)evt).cancel();
      }
    }
  }

  public void itemsAdded(DTreeItem parent, int index, int count)
  {
  }

  public void itemsRemoved(DTreeItem parent, int index, int count)
  {
    // If the selected item is no longer part of the tree, unselect it
    
    if (_selected != null && _selected.getParent() == null)
    {
      _selected = null;
      _setSelection(null, null, true);
    }
  }

  public boolean selectItem(DTreeItem item)
  {
    return _setSelection(item, item, false);
  }

  public boolean setSelectionRanges(DTreeRangeSet range)
  {
    DTreeItem selItem = null;
    
    if (range != null && range.getCount() > 0)
    {
      DTreeRange r = range.getRange(0);
      
      // Only pick up the first item in the range
      
      if (r.getCount() > 0)
      {
        // Only the first item of the first range is selected, and focus is not moved.
        selItem = r.getParent().getItem(r.getStartIndex());
      }
    }
    return _setSelection(selItem, null, false);
  }

  public boolean toggleItem(DTreeItem item)
  {
    if (isSelected(item))
    {
      return selectItem(null);
    }
    else
    {
      return selectItem(item);
    }
  }

  private boolean _setSelection(DTreeItem newItem,
      DTreeItem focusItem,
      boolean      force)
  {
    // We already have the selection?
    
    if (_selected == newItem && !force)
      return true;

    // Create range descriptors
    
    DTreeRangeSet oldRange = getSelectionRanges();
    DTreeRangeSet newRange = new DTreeRangeSet();
    
    if (newItem != null)
    {
      DTreeItem parent = newItem.getParent();
      int       index = newItem.getIndex();
      
      newRange.addRange(new DTreeRange(parent, index, 1));
      
    }

    // Notify the tree that we want to change the selection

    if (_tree.selectionChanging(oldRange, newRange))
      return false;

    // Record the selection and focus

    _selected = newItem;
    if (focusItem != null)
      _tree.setFocusedItem(focusItem);

    // Update the selection

    _tree.selectionChanged(oldRange, newRange);
    return true;
  }

  private DTree  _tree;
  private DTreeItem _selected;
}
