package oracle.help.util;

import java.util.Vector;

/**
 * An entry of a book's contents or index: a label, the page it shows (its Local
 * path, relative to the book's base URL, or null) and the entries nested under it.
 */
public class TreeNode
{
  /**
   * Package-private, so nodes are built only within this package.
   */
  TreeNode(TreeNode parent, String label, String path)
  {
    _parent = parent;
    _label = label;
    _path = path;
  }

  /**
   * Returns the entry's label (its Name).
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Returns the page of the entry relative to the book's base URL, or null for
   * an entry without a page.
   */
  public String getPath()
  {
    return _path;
  }

  /**
   * Returns the entry this one is nested under, null at the top.
   */
  public TreeNode getParent()
  {
    return _parent;
  }

  /**
   * Returns true when the entry has nested entries or no page.
   */
  public boolean isBranch()
  {
    // An entry without a page counts as a branch even when it has no children.
    return numChildren() > 0 || _path == null;
  }

  /**
   * Returns the number of nested entries.
   */
  public int numChildren()
  {
    return _children.size();
  }

  /**
   * Returns a nested entry.
   */
  public TreeNode getChild(int index)
  {
    return (TreeNode)_children.elementAt(index);
  }

  /**
   * Returns the object a client stored with the entry, null if none.
   */
  public Object getClientData()
  {
    return _clientData;
  }

  /**
   * Stores an object with the entry (the navigator keeps the tree item made
   * for the entry there).
   */
  public void setClientData(Object data)
  {
    _clientData = data;
  }

  /**
   * Appends, so children keep file order unless the tree is sorted.
   */
  void addChild(TreeNode child)
  {
    _children.addElement(child);
  }

  /**
   * Returns the live list, not a copy; SitemapReader sorts it in place.
   */
  Vector getChildren()
  {
    return _children;
  }

  private TreeNode _parent;
  private String _label;
  private String _path;
  private Object _clientData;
  private Vector _children = new Vector();
}
