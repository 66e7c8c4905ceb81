package oracle.ewt.thread;

/**
 * Work run later by a TaskScheduler.
 */
public interface Task
{
  /**
   * Runs the task, on the scheduler's thread.
   */
  public void runTask(TaskEvent e);
}
