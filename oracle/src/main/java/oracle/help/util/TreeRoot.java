package oracle.help.util;

import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

/**
 * The top of a book's contents or index tree, read from a sitemap file.  Its
 * children are the top-level entries, whose getParent() is null.
 */
public class TreeRoot extends TreeNode
{
  /**
   * Constructs an empty tree.
   */
  public TreeRoot()
  {
    // The root has no label, page or parent, so its getLabel() and getPath() return null.
    super(null, null, null);
  }

  /**
   * Reads the tree from a sitemap (.hhc, .hhk or .oht) file; with sorted true
   * the entries of every level are sorted by label, ignoring case.
   * @exception IOException the file cannot be read.
   */
  public TreeRoot(URL sitemap, boolean sorted) throws IOException
  {
    this();
    SitemapReader.read(sitemap, this, sorted);
  }

  /**
   * Returns the first entry whose page is the path, or null.
   */
  public TreeNode get(String path)
  {
    return (TreeNode)_paths.get(path);
  }

  void addPath(TreeNode node)
  {
    // Keeps the first node for a path. Paths are added before sorting, so get() returns the first
    // entry in file order.
    if (!_paths.containsKey(node.getPath()))
      _paths.put(node.getPath(), node);
  }

  private Hashtable _paths = new Hashtable();
}
