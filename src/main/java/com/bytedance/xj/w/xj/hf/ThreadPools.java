/*
 * Builds the three executors that PriorityTaskPool keeps, each with a PriorityThreadFactory that
 * names and ranks its threads.
 */
package com.bytedance.xj.w.xj.hf;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds PriorityTaskPool's executors.
 */
public class ThreadPools {
    /**
     * The priority pool: queued PriorityTasks run higher priority first.
     */
    public static ThreadPoolExecutor newPriorityPool() {
        // One thread, and the PriorityBlockingQueue orders waiting tasks by compareTo, so a queued
        // HIGH task runs before queued NORMAL ones.
        return new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(), new PriorityThreadFactory(TaskPriority.NORMAL, "tt_priority"));
    }

    public static ThreadPoolExecutor newDefaultPool() {
        // Two fixed threads over an unbounded FIFO queue: tasks start in submission order, and
        // submission never blocks.
        return new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new PriorityThreadFactory(TaskPriority.NORMAL, "tt_default"));
    }

    public static ScheduledExecutorService newScheduledPool() {
        // Built with LOW, so its thread gets Thread.MIN_PRIORITY.
        return Executors.newScheduledThreadPool(1, new PriorityThreadFactory(TaskPriority.LOW, "tt_scheduled"));
    }
}
