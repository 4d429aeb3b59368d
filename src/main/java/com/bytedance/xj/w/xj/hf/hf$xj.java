package com.bytedance.xj.w.xj.hf;

/**
 * Task and thread priority; xj() is its rank, higher runs first.
 */
public enum hf$xj {
    LOW(1),
    NORMAL(2),
    HIGH(3);

    public final int value;

    hf$xj(int value) {
        this.value = value;
    }

    public int xj() {
        return value;
    }
}
