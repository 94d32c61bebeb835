package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * 执行任务后对 {@link #done} 计数减一
 */
public final class LatchedRunnable extends TaskExecutor.LatchTask {

    /**
     * 任务
     */
    public final Runnable task;

    /**
     * 任务完成后计数减一的锁
     */
    public final CountDownLatch done;

    /**
     * @param latch 锁
     * @param task  任务
     * @param done  锁 {@link #done}
     */
    public LatchedRunnable(CountDownLatch latch, Runnable task, CountDownLatch done) {
        super(latch);
        this.task = task;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            task.run(); // 执行任务
        } finally {
            done.countDown(); // 唤醒后续.
        }
    }
}
