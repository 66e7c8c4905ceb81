package oracle.help.navigator;

import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;
import oracle.help.HelpBook;
import oracle.help.util.Library;
import oracle.help.util.LibraryEvent;
import oracle.help.util.LibraryListener;
import oracle.help.util.TreeNode;
import oracle.help.util.TreeRoot;

/**
 * This class is a virtual data source for the Index List in the
 * Index Navigator.
 */

public class IndexDataSource implements OneDDataSource, LibraryListener, Task
{
	// The current library
	private Library _library;

	// All the books
	private Vector _books;

	// Index nodes of all books merged in alphabetical order
	private Vector _items;

	// Last item that is filled up 
	private int _lastItem;

	// Total number of entries in the list
	private int _itemCount;

	// List of Listeners
	private ListenerManager _manager;

	// Pending actions
	private Vector _pending;

	// The index Panel - so we can check if it is visible
	private IndexPanel _panel;

	// Tells the runTask method to abort
	private boolean _abort;

	// Incremented when a method needs to use the "items" Vector
	private int _waiting;

	// The task scheduler
	private TaskScheduler _scheduler;

	// If true, we are already running 
	private boolean _running;


	/**
	 * Constructs the index data source given the panel
	 */
	public IndexDataSource(IndexPanel panel, Library library)
	{
	   _library = library;
	   _panel = panel;

	   // Create task scheduler
	   _scheduler = new TaskScheduler();
	   _scheduler.setDaemon(true);
	   _scheduler.setName("IndexDataSource background process");

	   // Listen to library changes
	   library.addLibraryListener(this);

	   // Initialize
	   _itemCount = 0;
	   // -1 means no merged entry has been filled yet; getNode waits until this index reaches the
	   // one asked for.
	   _lastItem = -1;
	   _books = new Vector(10, 10);

	   // See if there are any visible book in library at this point
	   HelpBook[] books = library.getVisibleBooks();
	   // The books are added before the scheduler task runs, so the first runTask sees the
	   // complete list.
	   for (int i = 0; i < books.length; i++)
	      addBook(books[i]);

	   // If we are running, abort
	   if (_running)
	      _abort = true;

	   // Run in a thread
	   _scheduler.schedule(this, 0);
	}


	/**
	 * Returns total number of elements in data source.
	 */
	public int getItemCount()
	{
	   // This is the total across all indexed books, counted at once, even while the merged list
	   // is still being filled in the background.
	   return _itemCount;
	}


	/**
	 * Returns the data item in the data source at the specified 
	 * index. 
	 */
	public Object getData(int n)
	{
	   // Get the node
	   TreeNode node =  getNode(n);
	   if (node == null)
	      return null;

	   // Node found, return its label
	   return node.getLabel();
	}


	/**
	 * Sets the datum at an item index to be a specified value. 
	 * The data comes from the library's books, so this is ignored.
	 */
	public void setData(int i, Object o)
	{

	    // Ignore this method
	}


	/**
	 * Adds a listener for data source events.
	 */
	public void addDataSourceListener(OneDDataSourceListener list)
	{
	   // No manager yet? create one
	   if (_manager == null)
	      _manager = new ListenerManager();
	
	   // Add to existing list
	   _manager.addListener(list);
	   // Listeners are created lazily, so code that fires events must check _manager for null.
	   return;
	}


	/**
	 * Removes a data source listener.
	 */
	public void removeDataSourceListener(OneDDataSourceListener list)
	{
	   // Remove from the list...
	   if (_manager != null)
	      _manager.removeListener(list);
	}


	/**
	 * Implementation of the LibraryListener interface.
	 */
	public void libraryChanged(LibraryEvent e)
	{

	   // If the panel is currently visible then process, otherwise
	   // save the event to do later when panel is shown
	   if (_panel.isVisible())
	   {

	      // Abort the thread if running
	      if (_running)
	         _abort = true;


	      // Split action based on event type (2001: book added)
	      if (e.getID() == LibraryEvent.BOOK_ADDED)
	          addBook(e.getBook());
	      else
	         removeBook(e.getBook());

	   }
	   else  // Panel is not yet visible, save it for later processing
	   {
	      // Events queued while the panel is hidden are applied in arrival order by refresh().
	      if (_pending == null)
	         _pending = new Vector(20);
	
	      _pending.addElement(e);
	   }
	}

	/**
	 * Task implementation
	 */
	public void runTask(TaskEvent e)
	{
	   // Abort?
	   if (_abort)
	   {
	      // An abort request stops this run and clears the flag; the run scheduled along with the
	      // abort does the rebuild.
	      _abort = false;
	      return;
	   }
	    
	   // Set running to true
	   _running = true;


	   // Make sure there is enough room in the items vector
	   _items = new Vector(_itemCount);
	   // The size is set, not just the capacity, so setElementAt can fill any index up to
	   // _itemCount - 1.
	   _items.setSize(_itemCount);


	   // Build the items vector
	   Vector books = (Vector)_books.clone();
	   // The list is cloned so that books added or removed during the merge do not change this
	   // pass.
	   Vector items = _items;


	   // Loop on each book for the first item, then in this new vector
	   // we will sort them.
	   TreeRoot[] roots = new TreeRoot[books.size()];
	   for (int i=0; i < books.size(); i++)
	      roots[i] = (TreeRoot)((HelpBook)books.elementAt(i)).getHhkTree();

	   // For each book, we remember the last index we were at
	   int[] lastIndex = new int[books.size()];
	   for (int i=0; i < books.size(); i++)
	      lastIndex[i] = 0;

	   
	   // Now sort all the contents from each book, which is already sorted
	   _totalItems();
           TreeNode child=null;
	   int bestBook=0;
	   // Every pass restarts from -1, so waiting readers block until this pass reaches their
	   // index.
	   _lastItem = -1;
	   // This is a k-way merge: each book's index is already sorted, and each step takes the
	   // lowest current head across books.
	   for (int i=0; i < _itemCount; i++)
	   {
	      // Loop on the books and pick the next element that is first
	      // in alphabetical order
	      TreeNode smallest = null;
	      for (int j=0; j < books.size(); j++)
	      {
	         // Get the current root
	         TreeRoot root = roots[j];

	         //  If current index is valid for this book
	         if (lastIndex[j] < root.numChildren())
	         {
		    // Compare with the current child
		    child = root.getChild(lastIndex[j]);

		    // First child?
		    if (smallest == null)
		    {
		       smallest = child;
		       bestBook = j;
		    }
		    else if (smallest.getLabel().toLowerCase().compareTo(
		                       child.getLabel().toLowerCase()) > 0)
		    {
		        // The comparison ignores case; on equal labels the earlier book wins because only
		        // a strictly greater head is replaced.
		        smallest = child;
		        bestBook = j;
		    }

		    // should we abort the thread?
		    if (_abort)
		    {

			   // Set abort to false
			   _abort = false;

			   // We are no longer running
			   _running = false;

			   // The merged list is left partly filled; _lastItem shows how far it is valid.
			   return;
		     }
		 }
	       }

	      // Add the smallest item to the new vector
	      items.setElementAt(smallest, i);

	      // Increment the index of the best book by one
	      lastIndex[bestBook]++;

	      // We filled one more entry
	      _lastItem++;
	      
	      // If someone is waiting on index, notify them...
	      if (_waiting > 0)
	         synchronized(this) { notifyAll(); }
	   }


	   // Set abort to false
	   _abort = false;


	   // We are no longer running
	   _running = false;
	}


	/**
	 * Adds a book if it has an index and is not already added.
	 */
	public void addBook(HelpBook book)
	{
	   // Does the book have an index?
	   if (!book.containsIndex())
	      return;

	   // Check if we already have it
	   if (_books.contains(book))
	      return;

	   // Add book to list of books
	   _books.addElement(book);

	   // Invalidate items; recalculate
	   _items = null;
	   // The item count is recomputed before listeners are told, so the events carry the new
	   // total.
	   _lastItem = -1;
	   int oldTotal = _itemCount;
	   _totalItems();


	   // If we are running, abort
	   if (_running)
	      _abort = true;

	   // Schedule thread to re-run to fill up the index tree again
	   _scheduler.schedule(this, 0);

	   // Fire the event
	   if (_manager != null)
	   {
	
	      // The listener enumeration is taken after rescheduling, so a listener may read while the
	      // rebuild runs.
	      Enumeration e = _manager.getListeners();
	      if (e == null)
		 return;

	      // 2003: all items changed
	      OneDDataSourceEvent invalidateEvent =  new OneDDataSourceEvent(this, 
		      2003, 0, oldTotal);

	      // 2001: items added
	      OneDDataSourceEvent addEvent =  new OneDDataSourceEvent(this, 
			      2001, 
			       oldTotal, _itemCount - oldTotal);

	      OneDDataSourceListener l;
	      while (e.hasMoreElements())
	      {
		l = (OneDDataSourceListener)e.nextElement();
		// Each listener first hears of the items added past the old total, then that all the old
		// items changed.
		l.itemsAdded(addEvent);
	        l.invalidateItems(invalidateEvent);

	      }
	   }
	}




	/**
	 * Removes the book from the list of book indexes
	 */
        public void removeBook(HelpBook book)
	{
	   // Does the book have an index?
	   if (!book.containsIndex())
	      return;

	   // Only a book that was really present triggers a rebuild and events.
	   if (_books.removeElement(book))
	   {
	      // Invalidate items; recalculate
	      _items = null;
	      _lastItem = -1;
	      int oldTotal = _itemCount;
	      _totalItems();
	
	
	      // If we are running, abort
	      if (_running)
	         _abort = true;
	
	      // Schedule thread to re-run to fill up the index tree again
	      _scheduler.schedule(this, 0);

	      // Fire the event
	      if (_manager == null)
		 return;
	
	      Enumeration e = _manager.getListeners();
  	      if (e == null)
			return;
		
              // 2003: all items changed
              OneDDataSourceEvent invalidateEvent =  new OneDDataSourceEvent(this, 
		      2003, 0, oldTotal);

	      // 2002: items removed
	      OneDDataSourceEvent removeEvent =  new OneDDataSourceEvent(this, 
		      2002, 
		      _itemCount, oldTotal - _itemCount);

	      OneDDataSourceListener l;
	      while (e.hasMoreElements())
	      {

	        l = (OneDDataSourceListener)e.nextElement();
		// The count passed is the number of entries removed, past the new total.
		l.itemsRemoved(removeEvent);
	        l.invalidateItems(invalidateEvent);

	      }
	   }
	}


	/**
	 * Returns the node at the given index
	 */
	public TreeNode getNode(int nodeIndex)
	{
	   // Get the node
	   TreeNode node;


	   //
	   // Some shortcuts for performance
	   //
	   if (_books.size() == 1)	// only one book
	   {
	      // Get the root from the book
	      TreeRoot root;
	      // With one book its sorted tree is used directly and never waits on the background
	      // merge.
	      root = (TreeRoot)((HelpBook)_books.elementAt(0)).getHhkTree();

	      // Get the child node
	      return root.getChild(nodeIndex);
	   }
	   else if (_books.size() == 0) // no books
		return null;

	   else  // Wait until runTask has filled the items up to this index
	   {

	      // We are blocking the runTask thread with this
	      _waiting++;

	      // need to check if _lastItem index > nodeIndex
	      while (_lastItem < nodeIndex)
	      {

	         // If we are not running rebuild index
 		 if (!_running)
		 {
		    // Force re-run in a thread
		    if (_running)
		       _abort = true;

		    // Schedule thread to run to fill up the index tree again
		    _scheduler.schedule(this, 0);
         	 }

	         // Wait for notification that runTask has gone 
		 // further in the items list
	         synchronized(this)
		 {

		    // This thread waits on this object until runTask's notifyAll reports progress, or
		    // briefly, since a run may end or abort without notifying; it then loops to check again.
		    try 
		    {
	    	       wait(50); 
		    }
		    catch (InterruptedException ie)
		    { }

		 }


	       }
	       // The counter is dropped only once the index is ready, so runTask keeps notifying while
	       // any reader waits.
	       _waiting--;

	       // Get the node
	       node = (TreeNode)_items.elementAt(nodeIndex);
	   }

	   return node;
	}


	/**
	 * Refreshes the list of books, goes through list of
	 * library events (pending)
	 */
	public void refresh()
	{
	
	   // No pending updates ?
	   if (_pending == null)
	      return;

	   // There are some pending updates...
	   Enumeration e = _pending.elements();
	   LibraryEvent event;
	   HelpBook book;
	   while (e.hasMoreElements())
	   {

	      // Get the event and determine what to do
	      event = (LibraryEvent)e.nextElement();

	      // Get the book
	      book = event.getBook();

	      // Split by id (2001: book added)
	      if (event.getID() == LibraryEvent.BOOK_ADDED)
	         addBook(book);
	      else
	         removeBook(book);
	   }
	   
	   // All pendings have been handled
	   _pending = null;


	   // If we are running, abort
	   if (_running)
	      _abort = true;

	   // Re-run in a thread to rebuild the items
	   _scheduler.schedule(this, 0);

	}


	/**
	 * Counts the total number of items in all books
	 * Should not be called while we are building the _items vector
	 */
	private void _totalItems()
	{
	      // Invalidate
	      _itemCount = 0;


	      // This returns with a zero count when there are no books.
	      if (_books == null)
		  return;

	      Enumeration e = _books.elements();
	      if (e == null)
		  return;

	      // Loop on all books
	      TreeRoot rootNode;
	      while (e.hasMoreElements())
	      {
      		 // Get the node
	         rootNode = (TreeRoot)((HelpBook)e.nextElement()).getHhkTree();

	         // accumulate
	         _itemCount += rootNode.numChildren();

	      }
	}



	/** Runs this runnable in a seperate thread to create
	 *  the new _items vector.
	 */
	private void _runThread()
	{

	   // Force re-run in a thread
	   if (_running)
	      _abort = true;
	
	   // Schedule thread to run to fill up the index tree again
	   _scheduler.schedule(this, 0);
	}

	/**
	 * Stops the thread.
	 */
	private void _stopThread()
	{
	
	   // Set abort to true and let runTask method take care of 
	   // stoping the thread
	   _abort = true;
	}

} // ******** EOF IndexDataSource.java ********
