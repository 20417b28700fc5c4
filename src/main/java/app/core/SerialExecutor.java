package app.core;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** {@link Executor} wrapper that ensures that all {@link Runnable Runnables} submitted to it are
 * executed serially. */
public final class SerialExecutor implements Executor {
  /**
   * Queue and active are only touched while holding lock.
   */
  public final ArrayDeque queue = new ArrayDeque<>();
  public final Executor executor;
  public final Object lock = new Object();
  public Runnable active;

  public SerialExecutor(Executor executor) {
    this.executor = executor;
  }

  /**
   * Adds the given {@code runnable} to the queue and executes {@link #executor}, or only queues it
   * if {@link #active} is non-null.
   */
  @Override
  public void execute(Runnable runnable) {
    synchronized (lock) {
      // Each task is wrapped so that, once it finishes, the next queued task can be started.
      queue.add(new DispatchRunnable2(1, this, runnable));
      // Starts draining only when nothing is running; otherwise the task waits in the queue.
      if (active == null) {
        drainNext();
      }
    }
  }

  /** Polls the next {@link Runnable} from the {@link #queue} and executes it. */
  public void drainNext() {
    synchronized (lock) {
      // Storing null when the queue is empty lets the next execute start draining again.
      active = (Runnable) queue.poll();
      if (active != null) {
        executor.execute(active);
      }
    }
  }
}
