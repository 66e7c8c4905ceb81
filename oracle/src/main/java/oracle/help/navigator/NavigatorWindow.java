package oracle.help.navigator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ewt.dTree.DTreeItem;
import oracle.help.HelpBook;
import oracle.help.context.GlobalContext;
import oracle.help.topicWindow.TopicWindowPanel;
import oracle.help.util.Library;
import oracle.help.util.TreeNode;

/**
 * The help navigator: a frame with a menu bar and two views of the library, the contents tree
 * and the index.  It can hold one docked TopicWindowPanel to the right of the views, in which
 * topics are then shown.  Closing the window hides it.
 */
public class NavigatorWindow extends Frame implements ActionListener
{
  /**
   * Builds the contents view (the tree with its own vertical scrollbar) and the index as two cards
   * of _views. Only _views goes into the frame, in CENTER, until a panel is docked.
   */
  public NavigatorWindow(GlobalContext context)
  {
    _context = context;
    Library library = context.getLibrary();
    setTitle(ResourceBundle.getBundle("oracle.help.resource.MenuLabels",
                                      Locale.getDefault()).getString("Navigator"));
    _menubar = new NavigatorMenuBar(this);
    setMenuBar(_menubar);
    _tree = new NavigatorTree(this, library);
    // Listens to both press and release because platforms differ on which one is the popup
    // trigger. _popup ignores whichever is not.
    _tree.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        _popup(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        _popup(e);
      }
    });
    Scrollbar bar = new Scrollbar(Scrollbar.VERTICAL);
    _tree.attachVAdjustable(bar);
    Panel contents = new Panel(new BorderLayout());
    contents.add(_tree, BorderLayout.CENTER);
    contents.add(bar, BorderLayout.EAST);
    _index = new IndexPanel(this, library);
    // The preferred width only matters once _views sits in WEST, where BorderLayout honours it.
    // The views then keep the width taken at docking. In CENTER it is ignored, so the initial 0
    // does no harm.
    _views = new Panel(_cards)
    {
      public Dimension getPreferredSize()
      {
        return new Dimension(_viewsWidth, super.getPreferredSize().height);
      }
    };
    _views.add(contents, _CONTENTS);
    _views.add(_index, _INDEX);
    add(_views, BorderLayout.CENTER);
    setSize(280, 450);
    // Needed so processWindowEvent receives WINDOW_CLOSING without a registered listener.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Shows the contents tree.
   */
  public void showContents()
  {
    _cards.show(_views, _CONTENTS);
    _contentsVisible = true;
    _tree.refreshMenuItems();
    _tree.requestFocus();
  }

  /**
   * Shows the index; the tree commands are disabled while it is shown.
   */
  public void showIndex()
  {
    _cards.show(_views, _INDEX);
    _contentsVisible = false;
    _menubar.setExpandEnabled(false);
    _menubar.setCollapseEnabled(false);
    _menubar.setExpandAllEnabled(false);
    _menubar.setCollapseAllEnabled(false);
    _menubar.setDisplayEnabled(false);
    _index.requestFocus();
  }

  /**
   * Selects the contents entry of the topic in the current topic window (or the docked panel),
   * expanding the tree to it.
   */
  public void refresh()
  {
    // the tree changes on the event thread only
    if (!EventQueue.isDispatchThread())
    {
      EventQueue.invokeLater(this::refresh);
      return;
    }
    // With no current topic window there is nothing to select, and the tree is left as it is.
    URL url = _context.getCurrentWindowUrl();
    if (url == null)
      return;
    // Make the book items, whose entries' items makeNodeVisible looks for.
    DTreeItem root = _tree.getRoot();
    for (int i = 0; i < root.getItemCount(); i++)
      root.getItem(i);
    _tree.makeNodeVisible(url, _context.getCurrentWindowBook());
  }

  /**
   * Sets the charset of the docked panel's pages.
   */
  public void setCharset(String charset)
  {
    if (_docked != null)
      _docked.setCharset(charset);
  }

  public boolean isDocked()
  {
    return _docked != null;
  }

  /**
   * Puts the panel to the right of the views, widening the window by the given size.
   */
  public void dockTopicWindowPanel(TopicWindowPanel panel, Dimension size)
  {
    Insets in = getInsets();
    // Before the frame is first laid out, _views is 0 wide, so the frame width minus its insets is
    // used instead. With insets of 4 on each side, 280 - 8 = 272.
    _viewsWidth = (_views.getWidth() > 0) ? _views.getWidth() : getWidth() - in.left - in.right;
    // Removing and re-adding moves the views from CENTER to WEST, so the panel can take CENTER and
    // all extra width.
    remove(_views);
    add(_views, BorderLayout.WEST);
    add(panel, BorderLayout.CENTER);
    panel.setDocked(true, null);
    panel.setNavigatorWindow(this);
    _docked = panel;
    // For example, 272 + a 600 wide panel + 8 = 880 wide, and max(450, 500) = 500 high.
    setSize(_viewsWidth + size.width + in.left + in.right,
            Math.max(getSize().height, size.height));
    validate();
    // _docked is set before refresh, so isDocked and getDockedUrl already report the new panel.
    refresh();
  }

  /**
   * Takes the docked panel out; with newWindow it goes to a topic window of its own, with shrink
   * the window narrows back to the views, without it the views keep their width for the next
   * panel.
   */
  public void undockTopicPanel(boolean newWindow, boolean shrink)
  {
    // _docked is cleared first, so nothing reached from here sees the panel as still docked. The
    // size is read before removal, so a new topic window gets the size the panel had.
    TopicWindowPanel panel = _docked;
    if (panel == null)
      return;
    _docked = null;
    Dimension size = panel.getSize();
    remove(panel);
    panel.setNavigatorWindow(null);
    // Without shrink the views stay in WEST at _viewsWidth, and the frame keeps its width.
    if (shrink)
    {
      remove(_views);
      add(_views, BorderLayout.CENTER);
      Insets in = getInsets();
      setSize(_viewsWidth + in.left + in.right, getSize().height);
    }
    validate();
    if (newWindow)
      _context.undockTopicWindowPanel(panel, size);
  }

  /**
   * Shows the topic in the docked panel, which becomes the current topic window.
   */
  public void displayUrlDocked(HelpBook book, URL url)
  {
    // Only valid while a panel is docked; _docked is dereferenced without a check.
    _context.setCurrentWindow(null);
    _docked.displayUrl(book, url);
  }

  public URL getDockedUrl()
  {
    return (_docked == null) ? null : _docked.getURL();
  }

  public HelpBook getDockedBook()
  {
    return (_docked == null) ? null : _docked.getBook();
  }

  /**
   * Runs the menu and popup commands.
   */
  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    // Commands not listed here are ignored. The command string must not be null.
    if (command.equals("Display_New"))
      displayNode(_tree.getActiveNode(), true);
    else if (command.equals("Display"))
      displayNode(_tree.getActiveNode(), false);
    else if (command.equals("Expand"))
      _tree.expandSelectedNode();
    else if (command.equals("Collapse"))
      _tree.collapseSelectedNode();
    else if (command.equals("ExpandAll"))
      _tree.expandAll();
    else if (command.equals("CollapseAll"))
      _tree.collapseAll();
    else if (command.equals("Contents"))
      showContents();
    else if (command.equals("Index"))
      showIndex();
    else if (command.equals("Search"))
      _context.showSearchDialog();
    else if (command.equals("PrintTree"))
      _tree.printTree();
    else if (command.equals("Options"))
      _options();
    else if (command.equals("HelpOnHelp"))
      _context.showHelpOnHelp();
    else if (command.equals("Close"))
      setVisible(false);
  }

  /**
   * Shows the page of a contents or index entry of a visible book, in a new topic window or in
   * the active one.
   */
  void displayNode(TreeNode node, boolean newWindow)
  {
    // Entries without a page, such as book headings, display nothing.
    if (node == null || node.getPath() == null)
      return;
    // The topmost ancestor is what identifies the book. It must be a direct child of a book's
    // contents or index root.
    TreeNode top = node;
    while (top.getParent() != null)
      top = top.getParent();
    HelpBook[] books = _context.getLibrary().getVisibleBooks();
    for (int i = 0; i < books.length; i++)
    {
      // The first visible book that holds the entry wins, and the search stops there.
      if (_holds((TreeNode)books[i].getHhcTree(), top) ||
          _holds((TreeNode)books[i].getHhkTree(), top))
      {
        try
        {
          _context.displayURL(books[i], new URL(books[i].getBaseURL() + node.getPath()),
                              newWindow);
        }
        catch (MalformedURLException ex)
        {
          // A path that cannot form a URL is only reported, and no other book is tried.
          System.out.println("Topic not found : " + node.getPath());
        }
        return;
      }
    }
  }

  NavigatorMenuBar getMenubar()
  {
    return _menubar;
  }

  boolean isContentsVisible()
  {
    return _contentsVisible;
  }

  protected void processWindowEvent(WindowEvent e)
  {
    // super runs first so registered window listeners still get the event. Closing only hides the
    // frame, keeping the tree and any docked panel for the next showing.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      setVisible(false);
  }

  /**
   * Compares by identity and checks only the root's direct children. A null root holds nothing.
   */
  private static boolean _holds(TreeNode root, TreeNode top)
  {
    if (root != null)
    {
      for (int i = 0; i < root.numChildren(); i++)
      {
        if (root.getChild(i) == top)
          return true;
      }
    }
    return false;
  }

  /**
   * A popup click on a topic selects it and offers to display it in a new window.
   */
  private void _popup(MouseEvent e)
  {
    if (!e.isPopupTrigger())
      return;
    // Mouse coordinates are in the tree's outer component; hit testing needs canvas coordinates.
    Point p = _tree.convertOuterToCanvas(e.getX(), e.getY());
    DTreeItem item = _tree.getItemAt(p.x, p.y);
    // Only topic leaves get the popup; clicks on other items select nothing.
    if (item instanceof NavigatorLeafItem)
    {
      _tree.getSelection().selectItem(item);
      _tree.showPopupMenu(item, e.getX(), p.y);
    }
  }

  /**
   * Shows the options dialog with the current charset and applies the charset chosen with OK.
   */
  private void _options()
  {
    OptionsDialog dialog = _context.getOptionsDialog();
    dialog.setCharset(_context.getDefaultCharset());
    Point loc = getLocation();
    dialog.setLocation(loc.x + 20, loc.y + 20);
    // The dialog is modal, so this call returns only after OK, Cancel or close. getCharset then
    // tells which.
    dialog.setVisible(true);
    if (dialog.getCharset() != null)
      _context.setDefaultCharset(dialog.getCharset());
  }

  private static final String _CONTENTS = "Contents";
  private static final String _INDEX = "Index";

  private GlobalContext _context;
  private NavigatorMenuBar _menubar;
  private NavigatorTree _tree;
  private IndexPanel _index;
  private CardLayout _cards = new CardLayout();
  private Panel _views;
  private int _viewsWidth;
  private TopicWindowPanel _docked;
  private boolean _contentsVisible = true;
}
