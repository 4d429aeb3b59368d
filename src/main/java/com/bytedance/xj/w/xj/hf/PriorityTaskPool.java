package com.bytedance.xj.w.xj.hf;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class PriorityTaskPool {

    public static volatile ThreadPoolExecutor priorityPool;

    public static volatile ThreadPoolExecutor defaultPool;

    public static volatile ScheduledExecutorService scheduledPool;

    public static final ConcurrentHashMap e = new ConcurrentHashMap();
    public static final ConcurrentHashMap f = new ConcurrentHashMap();
    public static volatile PriorityTaskPool instance = null;


    public PriorityTaskPool() {
        priorityPool = ThreadPools.newPriorityPool();
        defaultPool = ThreadPools.newDefaultPool();
        scheduledPool = ThreadPools.newScheduledPool();
    }

    /**
     * Double-checked lazy singleton. instance is volatile so other threads see a fully built one.
     * The constructor fills the static executors priorityPool, defaultPool and scheduledPool.
     */
    public static PriorityTaskPool getInstance() {
        if (instance == null) {
            synchronized (PriorityTaskPool.class) {
                if (instance == null) {
                    return instance = new PriorityTaskPool();
                }
            }
        }
        return instance;
    }


    public void execute(PriorityTask priorityTask) {
        // A null task is rejected with IllegalArgumentException.
        if (priorityTask==null){
            throw new IllegalArgumentException("param is not be null");
        }
        // If priorityPool is null, the task is dropped without error.
        if (priorityPool != null) {
            priorityPool.execute(priorityTask);
        }
    }

}
