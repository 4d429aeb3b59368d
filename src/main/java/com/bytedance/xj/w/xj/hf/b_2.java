package com.bytedance.xj.w.xj.hf;

import android.text.TextUtils;

import com.bytedance.sdk.component.tf.u.w_2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory whose threads share one name prefix. The static counter e numbers factories and b
 * numbers threads within one factory.
 */
public class b_2 implements ThreadFactory {
    public static final AtomicInteger e = new AtomicInteger(1);
    public final ThreadGroup a;
    public final AtomicInteger b = new AtomicInteger(1);
    public final String c;
    public final hf$xj d;

    public b_2(hf$xj priority, String threadPoolName) {
        this.d = priority;
        SecurityManager securityManager = System.getSecurityManager();
        this.a = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        if (TextUtils.isEmpty(threadPoolName)) {
            // Example: the second factory built with an empty name gives threads named
            // "ttdefault-2-thread-1", "ttdefault-2-thread-2" and so on.
            this.c = "ttdefault-" + e.getAndIncrement() + "-thread-";
        } else {
            this.c = threadPoolName + e.getAndIncrement() + "-thread-";
        }

    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new w_2(this.a, runnable, this.c + this.b.getAndIncrement(), 0L);
        // Created threads are always non-daemon.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        // LOW gets priority 1. Any other thread keeps 5 if it already has 5, and otherwise is set
        // to 3.
        if (this.d != null && this.d.xj() == hf$xj.LOW.xj()) {
            thread.setPriority(1);
        } else if (thread.getPriority() != 5) {
            thread.setPriority(3);
        } else {
            thread.setPriority(5);
        }

        return thread;
    }
}
