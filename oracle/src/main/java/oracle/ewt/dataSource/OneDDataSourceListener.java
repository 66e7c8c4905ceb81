package oracle.ewt.dataSource;

import java.util.EventListener;

/**
 * Listener told of the changes of a OneDDataSource.
 */
public interface OneDDataSourceListener extends EventListener
{
  /**
   * Called after items were added (id 2001).
   */
  public void itemsAdded(OneDDataSourceEvent e);

  /**
   * Called after items were removed (id 2002).
   */
  public void itemsRemoved(OneDDataSourceEvent e);

  /**
   * Called after items changed in place (id 2003).
   */
  public void invalidateItems(OneDDataSourceEvent e);
}
