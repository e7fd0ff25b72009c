// Stand-in for the Baidu location SDK's LocationClient: a device that reports the location it is given.
// LocationClient.setDeviceLocation(BDLocation) sets where the device is (a fix, or new BDLocation(errorType));
// a started client reports it to its listeners on the main thread, then again every scan span; with no
// location given it reports "no fix" (type 62) once the option's time-out has passed.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation deviceLocation;
    private static final List<LocationClient> started = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<b_2> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private long waitingSince;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public LocationClient(Context context) {
    }

    /** Sets the device's location and has every started client report it now. */
    public static void setDeviceLocation(BDLocation location) {
        List<LocationClient> clients;
        synchronized (LocationClient.class) {
            deviceLocation = location;
            clients = new ArrayList<>(started);
        }
        for (LocationClient client : clients) {
            client.handler.removeCallbacks(client.report);
            client.handler.post(client.report);
        }
    }

    /** registerLocationListener */
    public synchronized void b(b_2 listener) {
        listeners.add(listener);
    }

    /** setLocOption */
    public synchronized void a(LocationClientOption option) {
        this.option = option;
    }

    /** isStarted */
    public boolean b() {
        synchronized (LocationClient.class) {
            return started.contains(this);
        }
    }

    /** start */
    public void c() {
        synchronized (LocationClient.class) {
            if (started.contains(this)) return;
            started.add(this);
        }
        waitingSince = SystemClock.uptimeMillis();
        handler.post(report);
    }

    /** stop */
    public void d() {
        synchronized (LocationClient.class) {
            started.remove(this);
        }
        handler.removeCallbacks(report);
    }

    private void tick() {
        BDLocation location;
        synchronized (LocationClient.class) {
            if (!started.contains(this)) return;
            location = deviceLocation;
        }
        long now = SystemClock.uptimeMillis();
        if (location == null) {
            if (option.timeOut <= 0) return;
            if (now - waitingSince < option.timeOut) {
                handler.postAtTime(report, waitingSince + option.timeOut);
                return;
            }
            location = new BDLocation(BDLocation.TYPE_NO_FIX);
        } else if (!option.needAddress) {
            location = location.withoutAddress();
        }
        waitingSince = now;
        if (option.scanSpan >= 1000) handler.postDelayed(report, option.scanSpan);
        List<b_2> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (b_2 listener : targets) {
            listener.a(location);
        }
    }
}
