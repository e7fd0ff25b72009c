/*
 * Drives BaiduLocationManager through a LocationClient whose device location the test sets. With a
 * location set, the callback receives its city, province and latitude; with none, the manager's
 * timeout must end the request with error -2. The computation scheduler is replaced by a
 * TestScheduler, so the 10 s timeout passes only when the test advances that clock. tearDown
 * clears the location and the RxJava hooks.
 */
package com.dalvario.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dalvario.common.bean.BaiduLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocationManagerTest {

    /**
     * Last location delivered, null until the callback runs.
     */
    private BaiduLocation received;
    /**
     * Boxed, so null means that no error was reported.
     */
    private Integer error;

    private final BaiduLocationManager.LocationCallback callback = new BaiduLocationManager.LocationCallback() {
        @Override
        public void onLocationReceived(BaiduLocation location) {
            received = location;
        }

        @Override
        public void onLocationError(int errorCode) {
            error = errorCode;
        }
    };

    @After
    public void tearDown() {
        LocationClient.setDeviceLocation(null);
        // Restores RxJava's default schedulers, so the test clock doesn't reach other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void reportsTheCityOrAnErrorAfterItsTimeout() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        BaiduLocationManager manager = BaiduLocationManager.getInstance(RuntimeEnvironment.getApplication());

        LocationClient.setDeviceLocation(new BDLocation(22.54, 114.06, 90f, "广东省", "深圳市", "340", "深南大道"));
        manager.startLocation(callback);
        // Runs the main-looper work, so the callback is delivered before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳市", received.city);
        assertEquals("广东省", received.province);
        assertEquals(22.54, received.lat, 1e-9);
        assertNull(error);

        // no fix: the manager's own 10 s timer ends the request
        received = null;
        // With received cleared and no location set, only the timer can end this request.
        LocationClient.setDeviceLocation(null);
        manager.startLocation(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the test clock past the timeout, and the idle after it delivers the error on the
        // main looper.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // No location at all is delivered, only the error code.
        assertNull(received);
        assertEquals(Integer.valueOf(-2), error);
    }
}
