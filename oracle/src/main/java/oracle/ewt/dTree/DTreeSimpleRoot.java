package oracle.ewt.dTree;

/**
 * DTreeSimpleRoot is a simple implementation of a root item.
 */
public class DTreeSimpleRoot extends DTreeSimpleParent implements DTreeRootItem
{
  public DTreeSimpleRoot()
  {
    super(null, null);
  }

  /**
   * Clones the root.  The clone is not attached to any tree.
   * The clone method recurses down the hierarchy cloning all children
   * found starting at this root.
   */
  public Object clone() throws CloneNotSupportedException
  {
    DTreeSimpleRoot me = (DTreeSimpleRoot) super.clone();

    // The clone is detached so it is not mistaken for the root of this tree.
    me.setTree(null);
    return me;
  }

  public DTree getTree()
  {
    DTreeItem parent = getParent();
    
    if (parent != null)
    {
      return parent.getTree();
    }
    else
    {
      return _tree;
    }
  }

  public void setTree(DTree tree)
  {
    _tree = tree;
  }

  private DTree _tree;
}
