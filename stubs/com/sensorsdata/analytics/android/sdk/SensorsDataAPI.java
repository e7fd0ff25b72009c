// Stand-in for the SensorsData analytics SDK (SensorsDataAPI): keeps what it is sent (events with their
// properties, distinct and login id, auto-track types, flush settings) in memory where a test reads it.
// The server URL is only stored; nothing is sent anywhere. With APP_START / APP_END enabled on an
// Application it records "$AppStart" / "$AppEnd" when the first activity starts / the last one stops.
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {

    public enum DebugMode { DEBUG_OFF }

    public enum AutoTrackEventType { APP_START, APP_END }

    /** One tracked event: its name and a copy of its properties. */
    public static final class TrackedEvent {
        public final String name;
        public final JSONObject properties;

        TrackedEvent(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static SensorsDataAPI instance;

    private final Context context;
    private final String serverUrl;
    private final DebugMode debugMode;
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();
    private final List<TrackedEvent> events = new ArrayList<>();
    private String distinctId;
    private String loginId;
    private int flushBulkSize;
    private int flushInterval;
    private int startedActivities;

    private SensorsDataAPI(Context context, String serverUrl, DebugMode debugMode) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.debugMode = debugMode;
    }

    /** Creates the instance for this application; later calls from the same application return it. */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SensorsDataAPI(context.getApplicationContext(), serverUrl, debugMode);
        }
        return instance;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance();
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            throw new IllegalStateException("SensorsDataAPI.sharedInstance(Context, String, DebugMode) was not called");
        }
        return instance;
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        boolean first = autoTrackTypes.isEmpty();
        for (AutoTrackEventType type : types) {
            if (!autoTrackTypes.contains(type)) autoTrackTypes.add(type);
        }
        if (first && !autoTrackTypes.isEmpty() && context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityStarted(Activity activity) {
                    if (startedActivities++ == 0) autoTrack(AutoTrackEventType.APP_START, "$AppStart", activity);
                }
                @Override public void onActivityStopped(Activity activity) {
                    if (startedActivities > 0 && --startedActivities == 0) autoTrack(AutoTrackEventType.APP_END, "$AppEnd", activity);
                }
                @Override public void onActivityCreated(Activity activity, Bundle state) { }
                @Override public void onActivityResumed(Activity activity) { }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
    }

    private void autoTrack(AutoTrackEventType type, String event, Activity activity) {
        if (!autoTrackTypes.contains(type)) return;
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", activity.getClass().getName());
        } catch (JSONException ignored) {
        }
        track(event, properties);
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    /**
     * The SDK's login also tracks a "$SignUp" event that links the anonymous id to this login id.
     * This stub only stores the id and adds no event.
     */
    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void setFlushBulkSize(int flushBulkSize) {
        this.flushBulkSize = flushBulkSize;
    }

    public synchronized void setFlushInterval(int flushInterval) {
        this.flushInterval = flushInterval;
    }

    /**
     * The SDK adds its preset properties, such as library and device fields, to each event. This
     * stub records only the caller's properties, copied through their JSON text so that later
     * changes to the caller's object don't alter the record.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject copy;
        try {
            copy = properties == null ? new JSONObject() : new JSONObject(properties.toString());
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        events.add(new TrackedEvent(eventName, copy));
    }

    public synchronized List<TrackedEvent> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<AutoTrackEventType> getAutoTrackEventTypes() {
        return new ArrayList<>(autoTrackTypes);
    }

    public String getServerUrl() { return serverUrl; }

    public DebugMode getDebugMode() { return debugMode; }

    public synchronized String getDistinctId() { return distinctId; }

    public synchronized String getLoginId() { return loginId; }

    public synchronized int getFlushBulkSize() { return flushBulkSize; }

    public synchronized int getFlushInterval() { return flushInterval; }
}
