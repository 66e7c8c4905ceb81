package oracle.ewt.thread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A thread that runs Tasks after a delay.  The thread is a daemon by default
 * and starts when the first task is scheduled.
 */
public class TaskScheduler extends Thread
{
  public TaskScheduler()
  {
    // Daemon status can only be set before start, which happens on the first schedule.
    setDaemon(true);
    setName("TaskScheduler");
  }

  /**
   * Returns the scheduler shared by default.
   */
  public static synchronized TaskScheduler getDefaultTaskScheduler()
  {
    if (_sDefault == null)
      _sDefault = new TaskScheduler();
    return _sDefault;
  }

  /**
   * Runs the task once, delay milliseconds from now.  A task still pending
   * is rescheduled to the new time.
   */
  public void schedule(Task task, long delay)
  {
    synchronized (_lock)
    {
      // Tasks are map keys, so a task is pending at most once and scheduling it again only moves
      // its due time.
      _pending.put(task, Long.valueOf(System.currentTimeMillis() + delay));
      if (!_started)
      {
        _started = true;
        // Started once only, since a Thread cannot be started twice.
        start();
      }
      _lock.notifyAll();
    }
  }

  /**
   * Drops the task if it is pending.
   */
  public void cancel(Task task)
  {
    synchronized (_lock)
    {
      _pending.remove(task);
      _lock.notifyAll();
    }
  }

  /**
   * Runs the tasks as they fall due.
   */
  public void run()
  {
    while (true)
    {
      Task task = null;
      synchronized (_lock)
      {
        long now = System.currentTimeMillis();
        long next = Long.MAX_VALUE;
        Iterator it = _pending.entrySet().iterator();
        while (it.hasNext())
        {
          Map.Entry e = (Map.Entry)it.next();
          long due = ((Long)e.getValue()).longValue();
          if (due < next)
          {
            next = due;
            task = (Task)e.getKey();
          }
        }
        if ((task == null) || (next > now))
        {
          try
          {
            // A wait of 0 lasts until notified; otherwise it ends when the earliest task falls
            // due.
            _lock.wait((task == null) ? 0 : next - now);
          }
          catch (InterruptedException ie)
          {
          }
          continue;
        }
        // Removed before running, so the task may schedule itself again.
        _pending.remove(task);
      }

      try
      {
        // Run outside the lock, and any throwable is printed, so one failing task does not end the
        // thread.
        task.runTask(new TaskEvent(this));
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
    }
  }

  private static TaskScheduler _sDefault;

  private final Object _lock = new Object();
  private final Map _pending = new HashMap();
  private boolean _started;
}
