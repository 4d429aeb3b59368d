package com.bytedance.xj.w.xj.hf;

/**
 * Task and thread priority; getValue() is its rank, higher runs first.
 */
public enum TaskPriority {
    LOW(1),
    NORMAL(2),
    HIGH(3);

    public final int value;

    TaskPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
