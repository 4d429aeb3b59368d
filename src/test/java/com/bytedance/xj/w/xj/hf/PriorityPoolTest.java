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
    static c_2 task(hf$xj priority, Runnable body) {
        c_2 task = new c_2() {
            @Override
            public void run() {
                body.run();
            }
        };
        task.n = priority;
        return task;
    }

    @Test
    public void higherPriorityRunsFirst() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        List<String> order = new CopyOnWriteArrayList<>();
        List<String> threads = new CopyOnWriteArrayList<>();
        d_2 pool = d_2.a();

        pool.b(task(hf$xj.NORMAL, () -> {
            threads.add(Thread.currentThread().getName());
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }));
        for (hf$xj priority : new hf$xj[]{hf$xj.LOW, hf$xj.HIGH, hf$xj.NORMAL}) {
            pool.b(task(priority, () -> {
                order.add(priority.name());
                done.countDown();
            }));
        }
        gate.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("HIGH", "NORMAL", "LOW"), order);
        assertTrue(threads.get(0), threads.get(0).matches("tt_priority\\d+-thread-\\d+"));
        assertThrows(IllegalArgumentException.class, () -> pool.b(null));
    }
}
