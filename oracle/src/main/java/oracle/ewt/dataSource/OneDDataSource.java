package oracle.ewt.dataSource;

/**
 * A list of data items, told by index, that reports its changes to
 * OneDDataSourceListeners.
 */
public interface OneDDataSource
{
  /**
   * Returns the number of items.
   */
  public int getItemCount();

  /**
   * Returns the index'th item.
   */
  public Object getData(int index);

  /**
   * Sets the index'th item.
   */
  public void setData(int index, Object data);

  /**
   * Adds a listener told of added, removed and changed items.
   */
  public void addDataSourceListener(OneDDataSourceListener l);

  /**
   * Removes a listener.
   */
  public void removeDataSourceListener(OneDDataSourceListener l);
}
