package oracle.help;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import oracle.help.util.TreeNode;
import oracle.help.util.TreeRoot;

/**
 * A help book: a folder of HTML pages with a contents file
 * (<code>baseName.hhc</code>, or <code>baseName.oht</code>) and an index file
 * (<code>baseName.hhk</code>) in the HTML sitemap format.  Both are read once,
 * on first use.
 */
public class HelpBook implements Book
{
  private HelpBook(String baseURL, String baseName, String title)
  {
    _baseURL = baseURL;
    _baseName = baseName;
    _title = title;
  }

  /**
   * Returns the one book for a folder and base name, making it on first call.
   * The folder may be a URL or an absolute path (Help.createBook makes it so); a
   * path becomes a file: URL.
   */
  static HelpBook getBook(String baseURL, String baseName, String title)
  {
    String base = baseURL;
    if (new File(base).isAbsolute())
      base = new File(base).toURI().toString();
    // Without the trailing slash, _read would run the folder and file names together; with it,
    // docs/ plus guide plus .hhc gives docs/guide.hhc.
    if (!base.endsWith("/"))
      base = base + "/";
    // The title is not part of the key, so a later call for the same folder and name returns the
    // first book with its first title.
    String key = base + "\n" + baseName;
    // Locking the table makes the lookup and the insert one step, so two threads never build two
    // books for one key.
    synchronized (_books)
    {
      HelpBook book = (HelpBook)_books.get(key);
      if (book == null)
      {
        book = new HelpBook(base, baseName, title);
        _books.put(key, book);
      }
      return book;
    }
  }

  /**
   * Returns the folder's URL, ending in '/'.
   */
  public String getBaseURL()
  {
    return _baseURL;
  }

  public String getBaseName()
  {
    return _baseName;
  }

  public String getTitle()
  {
    return _title;
  }

  /**
   * Returns the contents as a TreeRoot.
   */
  public synchronized Object getHhcTree()
  {
    if (_hhc == null)
    {
      // A missing file gives null, so .oht is tried only when .hhc cannot be read; if neither can,
      // an empty tree is cached and neither file is read again.
      _hhc = _read(".hhc", false);
      if (_hhc == null)
        _hhc = _read(".oht", false);
      if (_hhc == null)
        _hhc = new TreeRoot();
    }
    return _hhc;
  }

  /**
   * Returns the index as a TreeRoot, its entries sorted by label ignoring case.
   */
  public synchronized Object getHhkTree()
  {
    if (_hhk == null)
      _hhk = _read(".hhk", true);
    if (_hhk == null)
      _hhk = new TreeRoot();
    return _hhk;
  }

  /**
   * Returns a Hashtable mapping the Name of each contents entry with a page to
   * that page's path, relative to the base URL.
   */
  public synchronized Object getTopicsHashtable()
  {
    if (_topics == null)
    {
      _topics = new Hashtable();
      _addTopics((TreeRoot)getHhcTree());
    }
    return _topics;
  }

  /**
   * Returns true when the book has index entries.
   */
  public boolean containsIndex()
  {
    // The first call reads the index file; a book without one reports no index.
    return ((TreeRoot)getHhkTree()).numChildren() > 0;
  }

  /**
   * Returns true when the book has contents pages to search.
   */
  public boolean containsSearch()
  {
    // The first call reads the contents file to build the topics table.
    return !((Hashtable)getTopicsHashtable()).isEmpty();
  }

  private TreeRoot _read(String extension, boolean sorted)
  {
    try
    {
      // MalformedURLException is an IOException, so a bad URL also yields null.
      return new TreeRoot(new URL(_baseURL + _baseName + extension), sorted);
    }
    catch (IOException e)
    {
      // No such file.
      return null;
    }
  }

  private void _addTopics(TreeNode node)
  {
    for (int i = 0; i < node.numChildren(); i++)
    {
      TreeNode child = node.getChild(i);
      // The walk is depth first with parents before children, so the first entry with a given
      // label keeps it and later duplicates are skipped.
      if (child.getPath() != null && !_topics.containsKey(child.getLabel()))
        _topics.put(child.getLabel(), child.getPath());
      _addTopics(child);
    }
  }

  private static final Hashtable _books = new Hashtable();

  private String _baseURL;
  private String _baseName;
  private String _title;
  private transient TreeRoot _hhc;
  private transient TreeRoot _hhk;
  private transient Hashtable _topics;
}
