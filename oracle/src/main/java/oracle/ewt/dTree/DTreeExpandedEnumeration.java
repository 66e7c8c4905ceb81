package oracle.ewt.dTree;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Enumerates the expanded items of a tree whose children are shown:
 * the root, then every expanded descendant reached through expanded
 * items, in row order.
 */
class DTreeExpandedEnumeration implements Enumeration
{
  /**
   * The whole list is built here, at construction. Expansion changes made later are not seen by
   * this enumeration.
   */
  DTreeExpandedEnumeration(DTree tree)
  {
    DTreeItem root = tree.getRoot();
    // A null or collapsed root gives an empty enumeration, since none of its descendants are
    // shown.
    if (root != null && root.isExpanded())
      _add(root);
  }

  public boolean hasMoreElements()
  {
    return _next < _items.size();
  }

  public Object nextElement()
  {
    if (!hasMoreElements())
      throw new NoSuchElementException();
    return _items.elementAt(_next++);
  }

  /**
   * Each item is added before its expanded children, which gives row order. Recursion depth equals
   * the nesting depth.
   */
  private void _add(DTreeItem item)
  {
    _items.addElement(item);
    for (DTreeItem c = _nextExpandedChild(item, null); c != null;
         c = _nextExpandedChild(item, c))
      _add(c);
  }

  /**
   * Returns the expanded child of parent after child (the first for null).
   * The parents that keep a list of expanded children are asked for it,
   * so that deferred children are not made just to be looked at.
   */
  private static DTreeItem _nextExpandedChild(DTreeItem parent, DTreeItem child)
  {
    if (parent instanceof DTreeSimpleParent)
      return ((DTreeSimpleParent)parent).getNextExpandedChild(child);
    if (parent instanceof DTreeDeferringRoot)
      return ((DTreeDeferringRoot)parent).getNextExpandedChild(child);

    int n = parent.getItemCount();
    // The scan resumes after the given child's index. getItem may make children that did not exist
    // yet.
    for (int i = (child == null) ? 0 : child.getIndex() + 1; i < n; i++)
    {
      DTreeItem c = parent.getItem(i);
      if (c != null && c.isExpanded())
        return c;
    }
    return null;
  }

  private final Vector _items = new Vector();
  private int _next;
}
