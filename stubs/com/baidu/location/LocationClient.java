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
    private final List<BDLocationListener> listeners = new ArrayList<>();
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

    public synchronized void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public synchronized void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        synchronized (LocationClient.class) {
            return started.contains(this);
        }
    }

    public void start() {
        synchronized (LocationClient.class) {
            if (started.contains(this)) return;
            started.add(this);
        }
        waitingSince = SystemClock.uptimeMillis();
        handler.post(report);
    }

    public void stop() {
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
        List<BDLocationListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (BDLocationListener listener : targets) {
            listener.onReceiveLocation(location);
        }
    }
}
