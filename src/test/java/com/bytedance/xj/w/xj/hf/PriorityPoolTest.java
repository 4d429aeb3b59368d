/*
 * Checks that the shared priority pool orders waiting tasks by priority. One task holds its worker
 * until a latch opens, while three more of LOW, HIGH and NORMAL priority are submitted behind it.
 * Once the latch opens, they must run HIGH, NORMAL, LOW. The test also checks the worker thread's
 * name pattern and that a null task is refused.
 */
package com.bytedance.xj.w.xj.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PriorityPoolTest {
    /**
     * Wraps a body in an anonymous PriorityTask and assigns its priority field after construction.
     */
    static PriorityTask task(TaskPriority priority, Runnable body) {
        PriorityTask task = new PriorityTask() {
            @Override
            public void run() {
                body.run();
            }
        };
        task.priority = priority;
        return task;
    }

    @Test
    public void higherPriorityRunsFirst() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        List<String> order = new CopyOnWriteArrayList<>();
        List<String> threads = new CopyOnWriteArrayList<>();
        PriorityTaskPool pool = PriorityTaskPool.getInstance();

        // This first task blocks its thread on the gate for up to five seconds, so the next three
        // are submitted while the worker is busy.
        pool.execute(task(TaskPriority.NORMAL, () -> {
            threads.add(Thread.currentThread().getName());
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }));
        for (TaskPriority priority : new TaskPriority[]{TaskPriority.LOW, TaskPriority.HIGH, TaskPriority.NORMAL}) {
            pool.execute(task(priority, () -> {
                order.add(priority.name());
                done.countDown();
            }));
        }
        // Opening the gate only after all three are queued is what lets their order depend on
        // priority and not on submission order.
        gate.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("HIGH", "NORMAL", "LOW"), order);
        // The thread name is also passed as the failure message, so a mismatch shows the actual
        // name.
        assertTrue(threads.get(0), threads.get(0).matches("tt_priority\\d+-thread-\\d+"));
        assertThrows(IllegalArgumentException.class, () -> pool.execute(null));
    }
}
