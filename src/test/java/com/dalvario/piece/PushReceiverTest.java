/*
 * Checks how the app reacts to custom push messages delivered through MobPush. setAppState first
 * plants a single process record with a chosen importance, which gives each test its foreground or
 * background state. Assertions then read the notification manager's shadow and the next activity
 * started from the application.
 */
package com.dalvario.piece;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalvario.TestSupport;
import com.dalvario.piecemain.ui.main.MainActivity;
import com.mob.pushsdk.MobPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Messages go through the MobPush stand-in, so they reach only the receiver BaseApp registered. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestSupport.freshStores();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Replaces the running-process list with one entry for this package and pid. The entry's
     * importance decides foreground or background.
     */
    private void setAppState(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void pushShowsNotificationWhoseTapOpensMainWithTypeAndData() throws Exception {
        // backgroundShow is set and the app is put in the cached state below, so this message must
        // produce a notification.
        String message = "{\"title\":\"新消息\",\"content\":\"去看看\",\"type\":\"browser\",\"backgroundShow\":true,"
                + "\"results\":{\"url\":\"http://127.0.0.1/page\"}}";
        setAppState(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        MobPush.deliverCustomMessage(message);

        // The notification is read by id 1.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("去看看", notification.extras.getString(Notification.EXTRA_TEXT));
        // Firing the content intent simulates a tap. The started activity carries the message's
        // type and the whole raw JSON as "data".
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("browser", opened.getStringExtra("type"));
        assertEquals(message, opened.getStringExtra("data"));
    }

    @Test
    public void eachFlagShowsOnlyInItsAppState() {
        String foregroundOnly = "{\"title\":\"t\",\"foregroundShow\":true}";
        String backgroundOnly = "{\"title\":\"t\",\"backgroundShow\":true}";
        setAppState(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        MobPush.deliverCustomMessage(foregroundOnly);
        // An empty message must not produce a notification either.
        MobPush.deliverCustomMessage("");
        assertEquals(0, shadowOf(notifications).size());

        setAppState(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        MobPush.deliverCustomMessage(backgroundOnly);
        assertEquals(0, shadowOf(notifications).size());
        MobPush.deliverCustomMessage(foregroundOnly);
        assertEquals(1, shadowOf(notifications).size());
    }
}
