package com.bytedance.xj.w.xj.hf;

import java.util.UUID;

/**
 * 优先级任务
 */
public abstract class c_2 implements Comparable,Runnable {
    public hf$xj n = hf$xj.NORMAL;
    //任务唯一id
    public String o;

    public c_2() {
        // Unique id per task, made from a random UUID and nanoTime. compareTo does not use it.
        this.o = UUID.randomUUID()+"-"+System.nanoTime();
    }

    /**
     * Reverse ordering: a higher xj() sorts first (-1), so a PriorityQueue polls it earlier. Equal
     * values give 0.
     */
    public int a(c_2 priorityTask) {
        int result = 0;
        if (b().xj() < priorityTask.b().xj()) {
            //如果优先级比较小，我们定义它比较大
            result = 1;
        } else if (b().xj() > priorityTask.b().xj()) {
            result = -1;
        }

        return result;
    }

    public hf$xj b() {
        return n;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for an argument that is not a c_2.
        c_2 priorityTask = (c_2) o;

        return a(priorityTask);
    }
}
