package oracle.ewt.thread;

import java.util.EventObject;

/**
 * Event passed to a Task when its scheduler runs it; the source is the
 * scheduler.
 */
public class TaskEvent extends EventObject
{
  /**
   * Constructs the event for a run by the given scheduler.
   */
  public TaskEvent(TaskScheduler source)
  {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);
  }
}
