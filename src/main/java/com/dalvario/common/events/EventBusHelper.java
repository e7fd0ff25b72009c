/*
 * Thin static wrappers over the default EventBus. A sticky post keeps the latest event of its
 * class, so subscribers that register later, such as the base screens, still receive it in their
 * sticky handler.
 */
package com.dalvario.common.events;

import com.dalvario.common.bean.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:EventBus Helper
 */

public class EventBusHelper {

    public static void register(Object obj) {
        EventBus.getDefault().register(obj);
    }

    public static void unregister(Object obj) {
        EventBus.getDefault().unregister(obj);
    }


    public static void postEvent(Event event) {
        EventBus.getDefault().post(event);
    }

    public static void postStickyEvent(Event event) {
        EventBus.getDefault().postSticky(event);
    }
}
