package oracle.ewt.dTree;

/**
 * A parent item that holds its children explicitly, as the caller
 * adds and removes them.
 */
public interface DTreeExplicitParent extends DTreeItem
{
}
