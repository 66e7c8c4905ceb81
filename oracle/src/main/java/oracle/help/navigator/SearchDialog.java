package oracle.help.navigator;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.HyperlinkEvent;

import oracle.help.HelpBook;
import oracle.help.context.GlobalContext;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.util.TreeNode;
import oracle.help.util.TreeRoot;

/**
 * The full-text search dialog.  It lists the title of every contents page that contains all the
 * words typed, case ignored, and displays the page chosen from the list.  It searches either the
 * visible searchable books of a help context, or the pages of one contents file shown in a
 * given browser.
 */
public class SearchDialog extends Dialog implements ActionListener
{
  /**
   * Searches the visible books of the context; results show in its topic windows.
   */
  public SearchDialog(GlobalContext context)
  {
    // Owned by a new hidden Frame, so the dialog does not depend on any other window being open.
    super(new Frame());
    _context = context;
    _init();
  }

  /**
   * Searches the pages of the contents file named by indexFile, relative to baseUrl; a chosen
   * result is handed to the browser as a followed link.
   */
  public SearchDialog(HTMLBrowser browser, URL baseUrl, String indexFile)
  {
    super(new Frame());
    _browser = browser;
    _baseUrl = baseUrl;
    _indexFile = indexFile;
    _init();
  }

  public static Dimension getInitialSize()
  {
    return new Dimension(360, 320);
  }

  /**
   * Find (button or Enter in the field) searches; Display (button or double-click) shows the
   * selected result.
   */
  public void actionPerformed(ActionEvent e)
  {
    // A List fires its action on double-click and a TextField on Enter. Every other source, the
    // Find button or Enter, runs a search.
    if (e.getSource() == _results || e.getSource() == _display)
      _show(_results.getSelectedIndex());
    else
      _search(_query.getText());
  }

  private void _init()
  {
    ResourceBundle bundle = ResourceBundle.getBundle("oracle.help.resource.MenuLabels",
                                                     Locale.getDefault());
    setTitle(bundle.getString("Search"));
    _empty = bundle.getString("SearchEmpty");
    _none = bundle.getString("SearchNone");
    _query = new TextField();
    _query.addActionListener(this);
    Button find = new Button(bundle.getString("Search"));
    find.addActionListener(this);
    _results = new List();
    _results.addActionListener(this);
    _display = new Button(bundle.getString("Display"));
    _display.addActionListener(this);
    _status = new Label();
    Panel top = new Panel(new BorderLayout(4, 0));
    top.add(_query, BorderLayout.CENTER);
    top.add(find, BorderLayout.EAST);
    Panel bottom = new Panel(new BorderLayout(4, 0));
    bottom.add(_status, BorderLayout.CENTER);
    bottom.add(_display, BorderLayout.EAST);
    add(top, BorderLayout.NORTH);
    add(_results, BorderLayout.CENTER);
    add(bottom, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        setVisible(false);
      }
    });
    setSize(getInitialSize());
  }

  /**
   * Lists the pages containing every word of the query, or says why there are none.
   */
  private void _search(String query)
  {
    _results.removeAll();
    _found.removeAllElements();
    Vector words = new Vector();
    // The query is lower-cased and split at whitespace, and _read lower-cases pages, so case is
    // ignored. Words match as substrings: "print" matches "printing".
    StringTokenizer st = new StringTokenizer(query.toLowerCase());
    while (st.hasMoreTokens())
      words.addElement(st.nextToken());
    if (words.isEmpty())
    {
      _status.setText(_empty);
      return;
    }
    Vector pages = new Vector();
    if (_context == null)
    {
      try
      {
        // The contents file is read once and cached. A failed read leaves _contents null, so the
        // next search tries again.
        if (_contents == null)
          _contents = new TreeRoot(new URL(_baseUrl, _indexFile), false);
        _collect(_contents, _baseUrl, null, pages);
      }
      catch (IOException e)
      {
        System.out.println("Cannot read " + _indexFile);
      }
    }
    else
    {
      HelpBook[] books = _context.getLibrary().getVisibleBooks();
      for (int i = 0; i < books.length; i++)
      {
        // Books not marked as searchable contribute no pages.
        if (!books[i].containsSearch())
          continue;
        try
        {
          _collect((TreeNode)books[i].getHhcTree(), new URL(books[i].getBaseURL()), books[i],
                   pages);
        }
        catch (IOException e)
        {
          System.out.println("Cannot read " + books[i].getBaseURL());
        }
      }
    }
    // Pages are fetched again on every search. An unreadable page reads as "" and matches no
    // query.
    for (int i = 0; i < pages.size(); i++)
    {
      Object[] page = (Object[])pages.elementAt(i);
      String text = _read((URL)page[2]);
      boolean all = true;
      // Stops at the first word the page lacks.
      for (int j = 0; all && j < words.size(); j++)
        all = text.indexOf((String)words.elementAt(j)) >= 0;
      if (all)
      {
        _found.addElement(page);
        _results.add((String)page[0]);
      }
    }
    _status.setText(_found.isEmpty() ? _none : "");
  }

  /**
   * Adds { label, book, page URL } for every entry under node with a page not listed yet.
   */
  private void _collect(TreeNode node, URL base, HelpBook book, Vector pages) throws IOException
  {
    // Walks depth-first with parents before children. When two entries reach the same page URL,
    // the first label seen is kept. The duplicate check scans the whole list, so collecting n
    // pages costs about n*n/2 comparisons.
    for (int i = 0; i < node.numChildren(); i++)
    {
      TreeNode child = node.getChild(i);
      if (child.getPath() != null)
      {
        URL url = new URL(base, child.getPath());
        boolean listed = false;
        for (int j = 0; !listed && j < pages.size(); j++)
          listed = ((Object[])pages.elementAt(j))[2].equals(url);
        if (!listed)
          pages.addElement(new Object[] { child.getLabel(), book, url });
      }
      _collect(child, base, book, pages);
    }
  }

  /**
   * Returns the page's text without its tags, in lower case; empty when it cannot be read.
   */
  private String _read(URL url)
  {
    // A null charset means the platform default charset decodes the bytes.
    String charset = (_context != null) ? _context.getDefaultCharset() : _browser.getCharset();
    try (InputStream in = url.openStream())
    {
      byte[] page = in.readAllBytes();
      String text = (charset != null) ? new String(page, charset) : new String(page);
      // Tags become spaces so the words on either side of a tag do not run together. Entities are
      // left as they are.
      return text.replaceAll("<[^>]*>", " ").toLowerCase();
    }
    catch (IOException e)
    {
      return "";
    }
  }

  private void _show(int index)
  {
    if (index < 0)
      return;
    // _found and the rows of _results are filled together, so a row index is a _found index.
    Object[] page = (Object[])_found.elementAt(index);
    if (_context != null)
      _context.displayURL((HelpBook)page[1], (URL)page[2]);
    else
      _browser.hyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED,
                                                  (URL)page[2]));
  }

  private GlobalContext _context;
  private HTMLBrowser _browser;
  private URL _baseUrl;
  private String _indexFile;
  private TreeRoot _contents;
  private TextField _query;
  private List _results;
  private Button _display;
  private Label _status;
  private String _empty;
  private String _none;
  private Vector _found = new Vector();
}
