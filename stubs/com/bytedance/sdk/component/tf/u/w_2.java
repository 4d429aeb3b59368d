// Stand-in for another SDK's thread class (com.bytedance.sdk.component.tf.u.w_2), which no
// registry serves: a named Thread with the constructor the project calls.
package com.bytedance.sdk.component.tf.u;

public class w_2 extends Thread {
    public w_2(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }
}
