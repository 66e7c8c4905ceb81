/*
 * Shows the library's help books as a tree whose deferring root is fed by a LibraryDataSource and
 * builds items through NavigatorItemFactory. Expand and collapse actions, whether called directly
 * or arriving as tree events, update the _expandAll and _collapseAll flags and then call
 * refreshMenuItems. refreshMenuItems enables the window's menubar commands from the single
 * selected node and tells NavigatorItemListeners whether a leaf is selected. makeNodeVisible maps
 * a topic URL to a node of a book's contents tree, expanding its ancestors until the node carries
 * a tree item as client data. printTree opens a PrintJob and runs this object on a thread that
 * paints every visible item page by page while a CancelDialog is shown.
 */
package oracle.help.navigator;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeDeferringRoot;
import oracle.ewt.dTree.DTreeEvent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeItemEvent;
import oracle.ewt.dTree.DTreeRange;
import oracle.ewt.dTree.DTreeRangeSet;
import oracle.ewt.dTree.DTreeRootItem;
import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.ListenerManager;
import oracle.help.HelpBook;
import oracle.help.util.CancelDialog;
import oracle.help.util.Library;
import oracle.help.util.MenuDefs;
import oracle.help.util.TreeNode;
import oracle.help.util.TreeRoot;

/**
 * A derivative of the Enhanced Windowing Toolkit's dTree class that extends
 * behavior with the specifics needed to display the HTML navigation tree.
 * 
 * 
 * @see oracle.ewt.dTree.DTree
 */
public class NavigatorTree extends DTree implements Runnable {
    /**
     * Supplies the menubar and contents visibility, receives the popup's Display_New action and
     * displays activated leaf nodes.
     */
    private NavigatorWindow _window;
    private Library _library;

    /**
     * True only while the last bulk operation was Expand All; any single collapse clears it, which
     * re-enables the Expand All command.
     */
    private boolean _expandAll = false;
    /**
     * Starts true, so Collapse All starts disabled; any single expansion clears it.
     */
    private boolean _collapseAll = true;

    private boolean _inPopUp;

    /**
     * Created on the first listener registration; dispatch does nothing while it is null.
     */
    private ListenerManager _treeListeners;

    /**
     * The thread used to print the contents of the navigator.
     */
    private Thread _printThread;

    /**
     * The PrintJob for this navigator tree
     */
    private PrintJob _printJob;

    /**
     * The dialog used to cancel printing
     */
    private CancelDialog _cancelDialog;

    /**
     * Built once, on the first call to showPopupMenu, together with its single Display_New item.
     */
    private PopupMenu _popup;

    private MenuItem _displayNew;

    /**
     * Constructor.
     */
    public NavigatorTree(NavigatorWindow window, Library library) {
        super();
        _window = window;
        _library = library;
        LibraryDataSource source = new LibraryDataSource(_library);
        setRoot(new DTreeDeferringRoot(null, null, source, NavigatorItemFactory
                .getInstance()));
    }

    public void refreshBooks() {
    }

    /**
     * Expects exactly one selected item, because _getSelectedItem returns null for no selection or
     * several.
     */
    public void expandSelectedNode() {
        DTreeItem item = _getSelectedItem();
        item.setExpanded(true);
        // After one node is expanded, the tree is no longer fully collapsed, so Collapse All
        // becomes available.
        _collapseAll = false;
        refreshMenuItems();
    }

    public TreeNode getActiveNode() {
        NavigatorItem item = (NavigatorItem)_getSelectedItem();
        if (item == null) return null;
        return item.getNode();
    }

    public void collapseSelectedNode() {
        DTreeItem item = _getSelectedItem();
        // Non-recursive, so the selected item's descendants keep their own expanded state for the
        // next time it opens.
        if (item != null) _collapseNode(item, false);
        _expandAll = false;
        refreshMenuItems();
    }

    public void collapseAll() {
        DTreeItem root = getRoot();
        // Only top-level items are scanned here; _collapseNode descends into expanded children
        // itself.
        for (int i = 0; i < root.getItemCount(); i++) {
            DTreeItem item = root.getItem(i);
            if (item.isExpanded()) _collapseNode(item, true);
        }
        _expandAll = false;
        _collapseAll = true;
        refreshMenuItems();
    }

    public void expandAll() {
        DTreeRootItem root = getRoot();
        // Layout stays frozen during the recursive expansion, and the finally block unfreezes it
        // even if expansion throws.
        freezeLayouts();
        try {
            _expandItem(root, true);
        } finally {
            unfreezeLayouts();
        }
        _expandAll = true;
        _collapseAll = false;
        refreshMenuItems();
    }

    public void deselectAll() {
        getSelection().setSelectionRanges(null);
    }

    public void makeNodeVisible(URL url, HelpBook book) {
        // With a null book the loop matches no visible book, so the method ends in the
        // deselect-and-return branch below.
        if (book == null) deselectAll();
        String key = url.toString();
        // First, find the book that the topic lives in.
        HelpBook[] books = _library.getVisibleBooks();
        TreeNode treeNode = null;
        for (int i = 0; i < books.length; i++) {
            if (books[i] == book) {
                // Removes the book's base URL prefix: a 12-character base and a 20-character URL
                // leave an 8-character key for the contents tree lookup.
                key = key.substring(book.getBaseURL().length());
                treeNode = ((TreeRoot)books[i].getHhcTree()).get(key);
                break;
            }
        }
        if (treeNode == null) {
            deselectAll();
            return;
        }
        DTreeItem item = (DTreeItem)treeNode.getClientData();
        // A null client item means an ancestor has not been expanded yet, so the ancestors are
        // expanded and the client data is read again.
        if (item == null) {
            _expandBottomUp(treeNode.getParent());
            item = (DTreeItem)treeNode.getClientData();
        }
        if (item != null) {
            makeVisible(item);
            getSelection().selectItem(item);
        }
        else deselectAll();
    }

    public void refreshMenuItems() {
        NavigatorMenuBar menubar = _window.getMenubar();
        // Menu state is left unchanged while the contents view is hidden.
        if (!_window.isContentsVisible()) return;
        // An empty tree has nothing to act on, so all five commands are disabled.
        if (getRoot().getItemCount() == 0) {
            menubar.setExpandEnabled(false);
            menubar.setCollapseEnabled(false);
            menubar.setExpandAllEnabled(false);
            menubar.setCollapseAllEnabled(false);
            menubar.setDisplayEnabled(false);
            return;
        }
        TreeNode node = getActiveNode();
        // The bulk commands depend only on the flags, not on the selection.
        menubar.setExpandAllEnabled(!_expandAll);
        menubar.setCollapseAllEnabled(!_collapseAll);
        if (node == null) {
            menubar.setDisplayEnabled(false);
            menubar.setExpandEnabled(false);
            menubar.setCollapseEnabled(false);
            // Tell the listeners whether a leaf item is selected.
            _dispatchNavigatorItemEvent(new NavigatorItemEvent(false));
            return;
        }
        // For a branch, the item's expanded state decides which one of Expand and Collapse is
        // enabled.
        DTreeItem item = (DTreeItem)node.getClientData();
        // Easy enough: either a branch or a leaf item selected.
        if (node.isBranch()) {
            menubar.setDisplayEnabled(false);
            _dispatchNavigatorItemEvent(new NavigatorItemEvent(false));
            if (item.isExpanded()) {
                menubar.setExpandEnabled(false);
                menubar.setCollapseEnabled(true);
            }
            else {
                menubar.setExpandEnabled(true);
                menubar.setCollapseEnabled(false);
            }
        }
        else {
            menubar.setExpandEnabled(false);
            menubar.setCollapseEnabled(false);
            menubar.setDisplayEnabled(true);
            _dispatchNavigatorItemEvent(new NavigatorItemEvent(true));
        }
    }

    public void showPopupMenu(DTreeItem item, int x, int y) {
        if (_popup == null) {
            _popup = new PopupMenu();
            String label = ResourceBundle.getBundle(
                "oracle.help.resource.MenuLabels", Locale.getDefault()).getString("Display_New");
            _displayNew = new MenuItem();
            MenuDefs.setMenuAttributes(_displayNew, label);
            _displayNew.setActionCommand("Display_New");
            _displayNew.addActionListener(_window);
            _popup.add(_displayNew);
            add(_popup);
            _popup.addNotify();
        }
        // The vertical offset of the canvas inside the component is added to y before the menu is
        // shown.
        Rectangle canvasPos = getCanvasBounds();
        _inPopUp = true;
        _popup.show(this, x, y + canvasPos.y);
    }

    /**
     * Kicks off the printing of the current volume of the Navigator. This method is
     * asynchronous: communication with the user happens through a dialog. When the
     * dialog is cancelled (possibly because of this method finishing), the print
     * job is stopped.
     * 
     * @see #run
     */
    public void printTree() {
        // The AWT toolkit returns null when the user cancels the print dialog, and then nothing is
        // started.
        _printJob = getToolkit().getPrintJob(_window, "JavaHelp Tree", null);
        if (_printJob != null) {
            _printThread = new Thread(this);
            ResourceBundle bundle = ResourceBundle.getBundle("oracle.help.resource.Generic",
                Locale.getDefault());
            _cancelDialog = new CancelDialog(_window,
                bundle.getString("navigator.printing.printing"), _printThread, true);
            Point loc = _window.getLocation();
            _cancelDialog.setLocation(loc.x + 20, loc.y + 20);
            // The thread starts before the dialog is shown; run disposes the dialog when printing
            // finishes.
            _printThread.start();
            _cancelDialog.show();
        }
    }

    // Implementing Runnable's interface
    public void run() {
        Graphics canvas = null;
        // Page resolution is in pixels per inch, so this is a half-inch margin: at 72 it gives 36,
        // and a 612 by 792 page leaves 540 by 720.
        int margin = _printJob.getPageResolution() / 2;
        int pageHeight = _printJob.getPageDimension().height - margin * 2;
        int pageWidth = _printJob.getPageDimension().width - margin * 2;
        // If margins wider than the printable width would swallow the page, a fixed margin of 36
        // is used instead.
        if (margin * 2 > pageWidth) {
            margin = 36;
            pageHeight = _printJob.getPageDimension().height - margin * 2;
            pageWidth = _printJob.getPageDimension().width - margin * 2;
        }
        int page = 0;
        // Integer division plus one: a tree 1500 high on 720-high pages gives 2 + 1 = 3 pages.
        int nbPages = getRoot().getSubTreeHeight() / pageHeight + 1;
        ResourceBundle bundle = ResourceBundle.getBundle("oracle.help.resource.Generic",
            Locale.getDefault());
        DTreeItem item = getNextVisibleItem(getRoot());
        while (item != null) {
            int y = item.getY();
            // Page starts at 0, so the first item always opens page 1; with 720-high pages, an
            // item at y 700 of height 30 reaches 730, which exceeds 720 and starts page 2.
            if ((y + item.getHeight()) > pageHeight * page) {
                if (canvas != null) canvas.dispose();
                ++page;
                canvas = _printJob.getGraphics();
                if (canvas.getFont() == null) canvas.setFont(getGraphics().getFont());
                Font fnt = canvas.getFont();
                // The header and footer use a font 4 points smaller; the original font is restored
                // before items are painted.
                canvas.setFont(new Font(fnt.getName(), fnt.getStyle(), fnt.getSize() - 4));
                String text = bundle.getString("navigator.printing.header");
                FontMetrics fm = canvas.getFontMetrics();
                // The header is centered horizontally within the printable width and vertically
                // within the top margin.
                int textHeight = fm.getHeight() - fm.getLeading();
                canvas.drawString(text, (pageWidth - fm.stringWidth(text)) / 2 + margin,
                    (margin - textHeight) / 2 + fm.getAscent());
                text = bundle.getString("navigator.printing.footer");
                // Substitute the page number and page count into the footer.
                int index = text.indexOf("%s1");
                if (index >= 0) {
                    String s = text.substring(0, index) + page;
                    if (index < text.length() - 3) s = s.concat(text.substring(index + 3));
                    text = s;
                }
                index = text.indexOf("%s2");
                if (index >= 0) {
                    String s = text.substring(0, index) + nbPages;
                    if (index < text.length() - 3) s = s.concat(text.substring(index + 3));
                    text = s;
                }
                canvas.drawString(text, (pageWidth - fm.stringWidth(text)) / 2 + margin,
                    (margin - textHeight) / 2 + fm.getAscent() + pageHeight + margin);
                canvas.setFont(fnt);
                canvas.setClip(margin, margin, pageWidth, pageHeight);
                // Shifts the page's first item to the top margin, so later items print relative to
                // where this page begins.
                canvas.translate(margin, margin - y);
                // The footer text doubles as the progress message in the cancel dialog.
                _cancelDialog.setText(text);
            }
            // Each item paints at its own origin, so the canvas is moved to the item and then
            // restored.
            canvas.translate(item.getX(), y);
            item.paint(canvas, false, false);
            canvas.translate(-item.getX(), -y);
            item = getNextVisibleItem(item);
        }
        if (canvas != null) canvas.dispose();
        _printJob.end();
        _cancelDialog.dispose();
    }

    protected void processSelectionEvent(DTreeSelectionEvent evt) {
        super.processSelectionEvent(evt);
        // Only real selection changes refresh the menus.
        if (evt.getID() == DTreeEvent.SELECTION_CHANGED) refreshMenuItems();
    }

    protected void processActivateEvent(DTreeItemEvent evt) {
        super.processActivateEvent(evt);
        NavigatorItem item = (NavigatorItem)evt.getItem();
        // Only leaf items open a topic; activating a branch changes nothing here.
        if (item instanceof NavigatorLeafItem) {
            TreeNode node = item.getNode();
            _window.displayNode(node, false);
        }
    }

    protected void processExpansionEvent(DTreeItemEvent evt) {
        super.processExpansionEvent(evt);
        // A single expansion means the tree is not fully collapsed, and a single collapse means it
        // is not fully expanded.
        if (evt.getID() == DTreeEvent.ITEM_EXPANDED) {
            _collapseAll = false;
            refreshMenuItems();
        }
        else {
            if (evt.getID() == DTreeEvent.ITEM_COLLAPSED) {
                _expandAll = false;
                refreshMenuItems();
            }
        }
    }

    public void addNavigatorItemListener(NavigatorItemListener l) {
        if (_treeListeners == null) _treeListeners = new ListenerManager();
        _treeListeners.addListener(l);
    }

    public void removeNavigatorListener(NavigatorItemListener l) {
        _treeListeners.removeListener(l);
    }

    /**
     * Each registered listener receives the same event object.
     */
    private void _dispatchNavigatorItemEvent(NavigatorItemEvent evt) {
        if (_treeListeners == null) return;
        Enumeration list = _treeListeners.getListeners();
        if (list == null) return;
        while (list.hasMoreElements())
            ((NavigatorItemListener)list.nextElement()).selectionChanged(evt);
    }

    /**
     * Return the active item in the tree if there is one.
     */
    private DTreeItem _getSelectedItem() {
        // Only a single selected item counts.
        DTreeRangeSet selection = getSelection().getSelectionRanges();
        // Exactly one range holding exactly one item counts as a selection; anything else yields
        // null.
        if (selection.getCount() == 1) {
            DTreeRange range = selection.getRange(0);
            if (range.getCount() == 1) {
                DTreeItem parent = range.getParent();
                return parent.getItem(range.getStartIndex());
            }
        }
        return null;
    }

    /**
     * Collapse the given node.
     */
    private void _collapseNode(DTreeItem item, boolean recurse) {
        // Leaves have nothing to collapse.
        if (item.getItemCount() == 0) return;
        if (recurse) {
            // Expanded descendants are collapsed before the item itself.
            for (int i = 0; i < item.getItemCount(); i++) {
                DTreeItem child = item.getItem(i);
                if (child.isExpanded()) _collapseNode(child, recurse);
            }
        }
        if (item.isExpanded()) item.setExpanded(false);
    }

    /**
     * Expand the given node. No need to return anything since the model can directly
     * access the children items.
     */
    private void _expandItem(DTreeItem item, boolean recurse) {
        // Each item is expanded before its children are counted, so the loop sees the children
        // present after expansion.
        item.setExpanded(true);
        if (recurse) for (int i = 0; i < item.getItemCount(); i++)
            _expandItem(item.getItem(i), true);
    }

    /**
     * The recursion climbs to the first ancestor that already has an item, then expands back down
     * the chain, so each parent opens before its child.
     */
    private void _expandBottomUp(TreeNode node) {
        if (node == null) return;
        DTreeItem item = (DTreeItem)node.getClientData();
        if (item == null) _expandBottomUp(node.getParent());
        item = (DTreeItem)node.getClientData();
        if (item != null) {
            _expandItem(item, false);
            // Touch each child item.
            for (int i = 0; i < item.getItemCount(); i++) {
                DTreeItem childItem = item.getItem(i);
            }
        }
    }
}
