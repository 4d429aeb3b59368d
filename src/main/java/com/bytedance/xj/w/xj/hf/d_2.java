package com.bytedance.xj.w.xj.hf;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class d_2 {

    public static volatile ThreadPoolExecutor b;

    public static volatile ThreadPoolExecutor c;

    public static volatile ScheduledExecutorService d;

    public static final ConcurrentHashMap e = new ConcurrentHashMap();
    public static final ConcurrentHashMap f = new ConcurrentHashMap();
    public static volatile d_2 a = null;


    public d_2() {
        b = a_2.c();
        c = a_2.a();
        d = a_2.b();
    }

    /**
     * Double-checked lazy singleton. a is volatile so other threads see a fully built instance.
     * The constructor fills the static executors b, c and d.
     */
    public static d_2 a() {
        if (a == null) {
            synchronized (d_2.class) {
                if (a == null) {
                    return a = new d_2();
                }
            }
        }
        return a;
    }


    public void b(c_2 priorityTask) {
        // A null task is rejected with IllegalArgumentException.
        if (priorityTask==null){
            throw new IllegalArgumentException("param is not be null");
        }
        // If b is null, the task is dropped without error.
        if (b != null) {
            b.execute(priorityTask);
        }
    }

}
