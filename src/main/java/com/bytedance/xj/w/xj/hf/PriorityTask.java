package com.bytedance.xj.w.xj.hf;

import java.util.UUID;

/**
 * 优先级任务
 */
public abstract class PriorityTask implements Comparable,Runnable {
    public TaskPriority priority = TaskPriority.NORMAL;
    //任务唯一id
    public String id;

    public PriorityTask() {
        // Unique id per task, made from a random UUID and nanoTime. compareTo does not use it.
        this.id = UUID.randomUUID()+"-"+System.nanoTime();
    }

    /**
     * Reverse ordering: a higher getValue() sorts first (-1), so a PriorityQueue polls it earlier.
     * Equal values give 0.
     */
    public int comparePriority(PriorityTask priorityTask) {
        int result = 0;
        if (getPriority().getValue() < priorityTask.getPriority().getValue()) {
            //如果优先级比较小，我们定义它比较大
            result = 1;
        } else if (getPriority().getValue() > priorityTask.getPriority().getValue()) {
            result = -1;
        }

        return result;
    }

    public TaskPriority getPriority() {
        return priority;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for an argument that is not a PriorityTask.
        PriorityTask priorityTask = (PriorityTask) o;

        return comparePriority(priorityTask);
    }
}
