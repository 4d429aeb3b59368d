package com.seldenix.ssp.ad.core.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The SDK's threads: the main thread, a background pool and a scheduler.
 */
public final class ExecutorManager {
    public static final ExecutorManager INSTANCE = new ExecutorManager();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
    public final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task on the main thread: at once when called there, else posted to it.
     */
    public void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }
}
