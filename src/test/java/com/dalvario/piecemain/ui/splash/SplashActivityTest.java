/*
 * Drives the launcher splash screen under Robolectric through its permission explanation dialog,
 * the system permission request, the countdown to MainActivity, the start-up report to a local
 * PieceServer and the channel picture. setUp points RxJava's computation scheduler at a
 * TestScheduler, so the countdown moves only when a test calls advanceTimeBy; tearDown undoes
 * this. The helpers must run in order: next() taps the dialog, which starts the request, and
 * answer() then reads that request and feeds back the result.
 */
package com.dalvario.piecemain.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.TestSupport;
import com.dalvario.device.info.ChannelHelper;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.PieceServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * Virtual time for the countdown: nothing scheduled on the computation scheduler fires until a
     * test advances this clock.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Runs before any launch, so the first-launch test sees the state of a first launch.
        TestSupport.freshStores();
        // Every computation scheduler that RxJava hands out becomes this one clock, for timers
        // created in any class.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Removes the scheduler hook so it does not reach other test classes in the same JVM.
        RxJavaPlugins.reset();
    }

    /** Starts the launcher activity as the launcher does. */
    static SplashActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() carries the activity through create, start and resume, so the permission dialog
        // is already showing when this returns.
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Taps "下一步" on the showing permission dialog. */
    private static void next() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog has been reopened since the previous tap dismissed one.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvNext).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Answers the system's permission prompt: phone granted or not, with "don't ask again" or not. */
    private static void answer(Activity activity, boolean granted, boolean askAgain) {
        ShadowActivity shadow = shadowOf(activity);
        // The request started by the tap; both permissions must be asked together, in this order,
        // because the result at 85 answers them by position.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(STORAGE, PHONE), Arrays.asList(asked));
        // Drained so later checks of started activities see only what the splash starts itself:
        // the main screen or the settings page.
        shadow.getNextStartedActivity(); // the system's prompt
        // A rationale of true means the user may still be asked again; false stands for "don't ask
        // again".
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, askAgain);
        int no = PackageManager.PERMISSION_DENIED, yes = PackageManager.PERMISSION_GRANTED;
        // Storage is always granted and phone follows the flag. For example, answer(splash, false,
        // false) returns {GRANTED, DENIED}.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{yes, granted ? yes : no}));
    }

    @Test
    public void firstLaunchExplainsPermissionsThenCountsDownToMain() {
        SplashActivity splash = launch();
        // Nothing is requested until the dialog's button is tapped.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        next();
        answer(splash, true, true);
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        // Runs the work that the scheduler posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Two seconds after the grant the main screen has not started yet; the third second starts
        // it.
        assertNull(shadowOf(splash).getNextStartedActivity());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedShowsTheDialogAgainAndDeniedForeverLeadsToAppSettings() {
        SplashActivity splash = launch();
        next();
        // Denied while it may still ask again: the explanation dialog comes back.
        answer(splash, false, true);
        next();
        // Denied for good: the next tap goes to the app's settings page instead of asking again.
        answer(splash, false, false);
        next();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
        // Five seconds pass and nothing starts, so the countdown never began on this path.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchesAskDirectly() {
        // The first launch shows the dialog; a second launch in the same test reuses the stored
        // state.
        launch().finish();
        Dialog first = ShadowDialog.getLatestDialog();
        SplashActivity splash = launch();
        // No new dialog was created, so the second launch went straight to the permission request.
        assertEquals(first, ShadowDialog.getLatestDialog());
        answer(splash, true, true);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startUpIsReportedToTheServer() throws Exception {
        PieceServer server = new PieceServer(0, new File("stubs/server"));
        try {
            // Set before the initialiser runs, so the app sends its reports to this server.
            System.setProperty("piece.domain", server.url());
            com.dalvario.piece.init.AppInitializer.Companion.getInstance().init();
            launch();
            // Polls until exactly one start-up report has arrived, because the report is sent
            // asynchronously.
            TestSupport.idleUntil(() -> server.getStartUpReports().size() == 1);
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), server.getStartUpReports().get(0).get("appPackage"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void storeChannelsShowTheirPicture() throws Exception {
        // ChannelHelper keeps the channel it read in this static field; it is cleared before each
        // launch so the preference written below is read again.
        Field cached = ChannelHelper.class.getDeclaredField("channelName");
        cached.setAccessible(true);
        String[] channels = {"sougou", "360", "ali", "huawei"};
        // A 0 means the channel has no picture, so the view must be GONE; huawei is that case
        // here.
        int[] pictures = {R.drawable.channel_sougou_store, R.drawable.dujia_channel_360_store, R.drawable.channel_ali_store, 0};
        try {
            for (int i = 0; i < channels.length; i++) {
                cached.set(null, null);
                // commit() writes synchronously, so the value is stored before the activity reads
                // it.
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                        .putString("cztchannel", channels[i]).commit();
                ImageView channel = launch().findViewById(R.id.ivChannel);
                assertEquals(pictures[i] == 0 ? View.GONE : View.VISIBLE, channel.getVisibility());
                if (pictures[i] != 0) {
                    assertEquals(pictures[i], shadowOf(channel.getDrawable()).getCreatedFromResId());
                }
            }
        } finally {
            // Cleared again so later tests do not see the last channel.
            cached.set(null, null);
        }
    }
}
