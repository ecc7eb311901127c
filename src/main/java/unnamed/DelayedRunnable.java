/*
 * Base runnable holding a mutable delay and task context. The no-argument constructor uses a zero
 * delay and the non-blocking context.
 */
package unnamed;

import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

public abstract class DelayedRunnable implements Runnable {
  public long delay;

  public TaskContext taskContext;

  public DelayedRunnable() {
    this(0L, TasksKt.NonBlockingContext);
  }

  public DelayedRunnable(long delayTime, TaskContext taskContext) {
    super();
    this.delay = delayTime;
    this.taskContext = taskContext;
  }

}
