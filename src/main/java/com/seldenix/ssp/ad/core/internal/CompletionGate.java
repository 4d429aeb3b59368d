/*
 * Starts every task together, then runs onAllDone once all of them have signalled completion, or
 * onTimeout if the deadline passes first. A shared flag lets at most one of the two callbacks run,
 * and whichever wins is handed to the background executor.
 */
package com.seldenix.ssp.ad.core.internal;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CompletionGate {

    public interface Task {
        void start(Runnable onDone);
    }

    public final List<Task> tasks;
    public final Runnable onAllDone;
    public final long timeoutMillis;
    public final Runnable onTimeout;

    public CompletionGate(List<Task> tasks, Runnable onAllDone, long timeoutMillis, Runnable onTimeout) {
        this.tasks = tasks;
        this.onAllDone = onAllDone;
        this.timeoutMillis = timeoutMillis;
        this.onTimeout = onTimeout;
    }

    public void runWithTimeout() {
        // An empty list never reaches zero, so only the timeout can fire; a task calling onDone
        // twice is counted twice.
        final AtomicInteger remaining = new AtomicInteger(tasks.size());
        final AtomicBoolean finished = new AtomicBoolean(false);

        for (Task task : tasks) {
            task.start(() -> {
                if (remaining.decrementAndGet() == 0 && finished.compareAndSet(false, true)) {
                    ExecutorManager.getInstance().getBackgroundExecutor().execute(onAllDone);
                }
            });
        }

        // 强制超时
        ExecutorManager.getInstance().getScheduledExecutor().schedule(() -> {
            if (finished.compareAndSet(false, true)) {
                ExecutorManager.getInstance().getBackgroundExecutor().execute(onTimeout);
            }
        }, timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
