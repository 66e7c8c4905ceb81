/*
 * Acts as a tree's root item whose children live in a OneDDataSource. The item count and each
 * child's data come straight from the data source, while child placement, hit testing, expansion
 * tracking and child lookup go to the child manager built at construction. layout records this
 * item's y and passes the origin on to that manager. The owning tree comes from the parent item
 * when there is one, otherwise from setTree, and expansion changes are first offered to that tree,
 * which can veto them.
 */
package oracle.ewt.dTree;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;

import oracle.ewt.dataSource.OneDDataSource;

/**
 * A class that implements a root item for a tree that backs itself with
 * a OneDDataSource.
 * This class is the same DTreeDeferringParent except
 * that it overrides #setExpanded appropriately.
 */
public class DTreeDeferringRoot extends DTreeBaseItem
  implements DTreeDeferringParent, DTreeRootItem
{
  /**
   * Constructor.
   * @param label The item label
   * @param icon The item icon
   * @param m The OneDDataSource that backs this item.
   * @param factory The factory used to create children.
   */
  public DTreeDeferringRoot(String        label,
         Image         icon,
         OneDDataSource  m,
         DTreeItemFactory factory)
  {
    _label = label;
    _icon = icon;
    _datasrc = m;
    _factory = factory;
    // Built last so that the overridable factory method, and the manager it returns with this
    // item, find the label, icon, data source and factory already set.
    _childmgr = createChildManager();
  }

  public void childExpansionChanged(DTreeItem child)
  {
    _childmgr.childExpansionChanged(child);
  }

  public Object getChildData(int index) 
  { 
    return _datasrc.getData(index); 
  }

  /**
   * Returns 0 while the tree has no font or no font metrics; otherwise it is the font height plus
   * one label margin above and one below, raised to the child icon height if that is larger, e.g.
   * 13 + 2*2 = 17 becomes 18.
   */
  public int getChildHeight() 
  {
    Component source = getTree();
    Font font = source.getFont();
    FontMetrics fm = null;        

    if (font == null || 
        (fm = source.getFontMetrics(font)) == null)
      return 0;
    
    int height = fm.getHeight();
       height += (2 * getLabelMarginThickness());

    return Math.max(getChildIconHeight(), height);
  }

  public int getChildX(int index) 
  { 
    return _childmgr.getChildX(index); 
  }

  public int getChildY(int index) 
  { 
    return _childmgr.getChildY(index); 
  }

  public OneDDataSource getDataSource()  { return _datasrc; }
  public Image getIcon()        { return _icon;  }
  public DTreeItem getItem(int index)      { return _childmgr.getItem(index); }
  public DTreeItem getItemAt(int x, int y) { return _childmgr.getItemAt(x, y); }

  public int getItemCount() { return _datasrc.getItemCount(); }

  public DTreeItemFactory getItemFactory() { return _factory; }

  public String getLabel() { return _label; }

  public DTreeItem getNextExpandedChild(DTreeItem item)
  {
    return _childmgr.getNextExpandedChild(item);
  }
  
  public int getSubTreeHeight()
  {
    // When collapsed, only this item's own row counts toward the subtree height.
    if (isExpanded())
    {
      return _childmgr.getSubTreeHeight();
    }
    else
    {
      return getHeight();
    }
  }

  public DTree getTree()
  {
    DTreeItem parent = getParent();
    
    if (parent != null)
    {
      return parent.getTree();
    }
    return _tree;
  }

  public int getY() { return _y;     }

  public boolean isExpanded() { return _expanded; }

  public void layout(int x, int y)
  {
    _y = y;
    _childmgr.layout(x, y);
  }

  public void setExpanded(boolean expanded) 
  {
    DTree tree = getTree();

    // An unchanged state is a no-op and with no tree the flag changes without notice; with a tree,
    // a true result from itemExpansionChanging vetoes the change, and itemExpansionChanged is sent
    // only after the flag is set.
    if (expanded == isExpanded())
      return;    
    if (tree == null)
    {
      _expanded = expanded;
      return;
    }
    if (!tree.itemExpansionChanging(this, expanded))
    {
      _expanded = expanded;
      tree.itemExpansionChanged(this, expanded);
    }
  }

  public void setTree(DTree tree) { _tree = tree; }

  protected DTreeChildManager createChildManager()
  {
    return new DTreeSparseChildManager(this);
  }
  
  protected int getChildIconHeight() { return 18; }

  private OneDDataSource  _datasrc;
  private DTreeItemFactory _factory;
  private DTree       _tree;
  private DTreeChildManager _childmgr;
  private String        _label;
  private Image         _icon;
  private int         _y;
  private boolean       _expanded;
}
