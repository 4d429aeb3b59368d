package com.bytedance.xj.w.xj.hf;

import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory whose threads share one name prefix. The static counter factoryNumber numbers
 * factories and threadNumber numbers threads within one factory.
 */
public class PriorityThreadFactory implements ThreadFactory {
    public static final AtomicInteger factoryNumber = new AtomicInteger(1);
    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;
    public final TaskPriority priority;

    public PriorityThreadFactory(TaskPriority priority, String threadPoolName) {
        this.priority = priority;
        SecurityManager securityManager = System.getSecurityManager();
        this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        if (TextUtils.isEmpty(threadPoolName)) {
            // Example: the second factory built with an empty name gives threads named
            // "ttdefault-2-thread-1", "ttdefault-2-thread-2" and so on.
            this.namePrefix = "ttdefault-" + factoryNumber.getAndIncrement() + "-thread-";
        } else {
            this.namePrefix = threadPoolName + factoryNumber.getAndIncrement() + "-thread-";
        }

    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
        // Created threads are always non-daemon.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        // LOW gets priority 1. Any other thread keeps 5 if it already has 5, and otherwise is set
        // to 3.
        if (this.priority != null && this.priority.getValue() == TaskPriority.LOW.getValue()) {
            thread.setPriority(Thread.MIN_PRIORITY);
        } else if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(3);
        } else {
            thread.setPriority(Thread.NORM_PRIORITY);
        }

        return thread;
    }
}
