/*
 * Checks that ArrayOneDDataSource.removeItems rejects a range running past the end with
 * IndexOutOfBoundsException and leaves the item count and listeners untouched. It also checks that
 * a valid range shrinks the count and sends exactly one itemsRemoved event.
 */
package oracle.ewt.dataSource;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ArrayOneDDataSourceTest
{
  /** A range running past the end changes nothing and tells nobody; a good one is told once. */
  @Test
  public void badRangeRemovesNothing()
  {
    Object[] items = new Object[10];
    for (int i = 0; i < items.length; i++)
      items[i] = "item" + i;
    ArrayOneDDataSource ds = new ArrayOneDDataSource(items);
    List<String> told = new ArrayList<String>();
    ds.addDataSourceListener(new OneDDataSourceListener()
    {
      public void itemsAdded(OneDDataSourceEvent e) { }
      // Records each removal as "start+count", so removeItems(8, 2) on ten items shows up as
      // "8+2".
      public void itemsRemoved(OneDDataSourceEvent e) { told.add(e.getStartIndex() + "+" + e.getItemCount()); }
      public void invalidateItems(OneDDataSourceEvent e) { }
    });
    try
    {
      ds.removeItems(8, 5);
      fail("range past the end");
    }
    catch (IndexOutOfBoundsException e)
    {
    }
    assertEquals(10, ds.getItemCount());
    assertEquals(List.of(), told);
    ds.removeItems(8, 2);
    assertEquals(8, ds.getItemCount());
    assertEquals(List.of("8+2"), told);
  }
}
