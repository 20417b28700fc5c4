/*
 * Linked-list node pairing a task with the executor meant to run it. next chains nodes, and
 * TOMBSTONE is one shared node holding nulls.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ExecutorPair {

  public static final ExecutorPair TOMBSTONE = new ExecutorPair(null, null);
  public final Runnable runnable;
  public final Executor executor;
  public ExecutorPair next;

  public ExecutorPair(Runnable runnable, Executor executor) {
    this.runnable = runnable;
    this.executor = executor;
  }
}
