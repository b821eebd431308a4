/*
 * Runs one-shot tasks after a delay in whole seconds on a shared six-thread pool; no future is
 * returned, so callers cannot cancel a task.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(6);

    // 提交一个延时任务
    public static void schedule(Runnable task, long delayInSeconds) {
        executor.schedule(task, delayInSeconds, TimeUnit.SECONDS);
    }
}
