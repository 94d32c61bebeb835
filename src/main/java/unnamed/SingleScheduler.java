package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs tasks on one executor, created through PurgeScheduler.newPurgingScheduler and held in an
 * AtomicReference. scheduleDirect hands a hook-wrapped task straight to that executor.
 * createWorker returns ScheduledWorker instances that share the executor and track their tasks in
 * a CompositeDisposable, so disposing a worker disposes all of its tasks. A rejected submission is
 * reported to SchedulerHooks.onError and yields EmptyDisposable.INSTANCE.
 */
public final class SingleScheduler extends Scheduler {

    // already shut down, never accepts tasks
    public static final ScheduledExecutorService SHUTDOWN = Executors.newScheduledThreadPool(0);

    /**
     * Built once in the static block, with a priority read from the rx2.single-priority system
     * property.
     */
    public static final RxThreadFactory SINGLE_THREAD_FACTORY;
    public final ThreadFactory threadFactory;

    /**
     * Set in the constructor; scheduleDirect and createWorker read whatever executor it holds at
     * call time.
     */
    public final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<>();

    static final class ScheduledWorker extends Scheduler.Worker {

        public final ScheduledExecutorService executor;

        public final CompositeDisposable tasks = new CompositeDisposable();

        public volatile boolean disposed;

        public ScheduledWorker(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public void dispose() {
            // The flag is set before the tasks are disposed, so a second call does nothing.
            if (!this.disposed) {
                this.disposed = true;
                this.tasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            // A disposed worker accepts nothing and returns the empty disposable without touching
            // the executor.
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            Runnable decoratedRun = SchedulerHooks.onSchedule(action);
            DisposableRunnable run = new DisposableRunnable(decoratedRun, this.tasks);
            // The task joins tasks before submission, so disposing the worker during or after
            // submission also covers it.
            this.tasks.add(run);
            try {
                // A delay of zero or less submits at once; otherwise the task is scheduled after
                // the delay. Either way the returned future is attached to run.
                run.setFuture(delayTime <= 0 ? this.executor.submit((Callable) run) : this.executor.schedule((Callable) run, delayTime, unit));
                return run;
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, so every task it tracks is disposed too,
                // not just this one.
                dispose();
                SchedulerHooks.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }
    }

    static {
        SHUTDOWN.shutdown();
        // The property defaults to 5 and is clamped to 1..10: 15 gives 10, 0 gives 1.
        SINGLE_THREAD_FACTORY = new RxThreadFactory("RxSingleScheduler", Math.max(1, Math.min(10, Integer.getInteger("rx2.single-priority", 5).intValue())), true);
    }

    public SingleScheduler() {
        this(SINGLE_THREAD_FACTORY);
    }

    public SingleScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        // The executor is created eagerly, so every scheduler owns one from construction on.
        this.executor.lazySet(createExecutor(threadFactory));
    }

    public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
        return PurgeScheduler.newPurgingScheduler(threadFactory);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        ThreadTrackingTask task = new ThreadTrackingTask(SchedulerHooks.onSchedule(run));
        try {
            // Same delay rule as the worker; here the task is not tracked by any
            // CompositeDisposable.
            task.setFuture(delay <= 0 ? this.executor.get().submit(task) : this.executor.get().schedule(task, delay, unit));
            return task;
        } catch (RejectedExecutionException ex) {
            SchedulerHooks.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public Scheduler.Worker createWorker() {
        // Each worker keeps the executor current at the moment it is created.
        return new ScheduledWorker(this.executor.get());
    }
}
