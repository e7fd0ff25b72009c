// Stand-in for the Umeng analytics SDK (MobclickAgent): keeps the page sessions and events it is sent in
// memory, where a test reads them (getEvents, getPageLog); sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One event as sent: its id and its parameters (empty when sent without). */
    public static final class Event {
        public final String id;
        public final Map<String, String> params;

        Event(String id, Map<String, String> params) {
            this.id = id;
            this.params = params == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(params));
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static final List<String> pageLog = new ArrayList<>();

    public static synchronized void onResume(Context context) {
        pageLog.add("resume " + context.getClass().getSimpleName());
    }

    public static synchronized void onPause(Context context) {
        pageLog.add("pause " + context.getClass().getSimpleName());
    }

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null));
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(new Event(eventId, map));
    }

    /** The events sent so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** "resume X" / "pause X" for each page session call, X the activity's simple class name. */
    public static synchronized List<String> getPageLog() {
        return new ArrayList<>(pageLog);
    }

    public static synchronized void clear() {
        events.clear();
        pageLog.clear();
    }
}
