package com.bytedance.xj.w.xj.hf;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds d_2's executors.
 */
public class a_2 {
    /**
     * The priority pool: queued c_2 tasks run higher priority first.
     */
    public static ThreadPoolExecutor c() {
        return new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(), new b_2(hf$xj.NORMAL, "tt_priority"));
    }

    public static ThreadPoolExecutor a() {
        return new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new b_2(hf$xj.NORMAL, "tt_default"));
    }

    public static ScheduledExecutorService b() {
        return Executors.newScheduledThreadPool(1, new b_2(hf$xj.LOW, "tt_scheduled"));
    }
}
