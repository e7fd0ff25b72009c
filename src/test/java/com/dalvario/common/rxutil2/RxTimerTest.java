/*
 * Checks the two RxTimer entry points. execute runs an RxTask's background step off the main
 * thread and hands the result back on the main thread. countDown ticks once a second for the given
 * count and then completes once. The first test polls in real time while idling the main looper;
 * the second replaces the computation scheduler with a TestScheduler, so time moves only when the
 * test advances it.
 */
package com.dalvario.common.rxutil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvario.common.rxutil2.task.RxTimer;
import com.dalvario.common.rxutil2.task.base.RxTask;
import com.dalvario.common.rxutil2.task.timer.callback.PermissionCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class RxTimerTest {

    @After
    public void tearDown() {
        // Restores the default schedulers, so the test clock doesn't stay installed.
        RxJavaPlugins.reset();
    }

    @Test
    public void taskWorksOffTheMainThreadAndDeliversItsResultOnIt() throws InterruptedException {
        final Thread main = Looper.getMainLooper().getThread();
        // Index 0 records the background thread and index 1 the result thread.
        final Thread[] threads = new Thread[2];
        final String[] result = new String[1];
        // as a presenter writes it: input, background work, result for the view
        RxTimer.execute(new RxTask<Integer, String>(21) {
            @Override
            public String doInBackground(Integer n) {
                threads[0] = Thread.currentThread();
                // 21 * 2 = 42, so the expected result is "x42".
                return "x" + (n * 2);
            }

            @Override
            public void onResult(String s) {
                threads[1] = Thread.currentThread();
                result[0] = s;
            }
        });
        // Polls up to 500 rounds of 10 ms, about 5 s, and idles the main looper each round so the
        // posted result can run.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("x42", result[0]);
        assertNotNull(threads[0]);
        // The background step must not run on the main thread, while onResult must run on it.
        assertFalse(threads[0] == main);
        assertSame(main, threads[1]);
    }

    @Test
    public void countDownTicksOnceASecondThenCompletes() {
        TestScheduler clock = new TestScheduler();
        // Puts the countdown on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        final List<Long> ticks = new ArrayList<>();
        final int[] completed = new int[1];
        RxTimer.countDown(3, new PermissionCallback() {
            @Override
            public void next(Long number) {
                ticks.add(number);
            }

            @Override
            public void complete() {
                completed[0]++;
            }
        });
        // 999 ms is just short of the first second, so no tick has come yet.
        clock.advanceTimeBy(999, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ticks.isEmpty());
        // The last millisecond brings the first tick but no completion.
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ticks.size());
        assertEquals(0, completed[0]);
        // Ten more seconds cover the rest of a count of 3: three ticks and exactly one completion.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ticks.size());
        assertEquals(1, completed[0]);
    }
}
