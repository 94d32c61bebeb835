/*
 * Runs a wrapped Runnable as a Callable and records the executing thread in runner meanwhile.
 * State is reset to NEW_STATE and runner cleared even if the task throws.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ThreadTrackingTask extends TrackableFutureTask implements Callable<Void> {

  public static final long serialVersionUID = 1811839108042568751L;

  public ThreadTrackingTask(Runnable command) {
    super(command);
  }

  @Override
  public Void call() {
    runner = Thread.currentThread();
    try {
      task.run();
    } finally {
      lazySet(TrackableFutureTask.NEW_STATE);
      runner = null;
    }
    return null;
  }

}
