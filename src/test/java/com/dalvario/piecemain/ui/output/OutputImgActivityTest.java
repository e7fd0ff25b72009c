/*
 * Robolectric tests of the image export screen, reached the way a user gets there: export() taps a
 * row of the OutputActivity list and launches OutputImgActivity with the intent that tap started.
 * While a loading dialog shows, the screen fills a Home list, waits two seconds on the RxJava
 * computation scheduler (replaced here by a TestScheduler) and then produces a result bitmap. The
 * tests check the bitmap's size and the page report, saving through the storage permission flow,
 * and the share dialog. controller and activity are set only by export() and are used by tap() and
 * answerStorage(), so each test must call export() first.
 */
package com.dalvario.piecemain.ui.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvario.TestSupport;
import com.dalvario.common.widget.ximageview.XImageView;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.constants.PageTrackEvents;
import com.dalvario.piecemain.ui.home.HomeFragment;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class OutputImgActivityTest {
    /**
     * Virtual clock for the two-second render delay; only export() moves it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Both fields are null until export() runs.
     */
    private ActivityController<OutputImgActivity> controller;
    private OutputImgActivity activity;

    @Before
    public void setUp() {
        TestSupport.freshStores();
        // Empties the recorded MobclickAgent events so the page-event count starts from zero in
        // each test.
        MobclickAgent.clear();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Chooses the given row of the export list and waits for the image, under the loading dialog. */
    private void export(int row) throws Exception {
        OutputActivity list = Robolectric.setupActivity(OutputActivity.class);
        RecyclerView rows = list.findViewById(R.id.srcOutput);
        // The row picks the period to export; the test on row 1 expects a month offset of -1.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent chosen = shadowOf(list).getNextStartedActivity();
        controller = Robolectric.buildActivity(OutputImgActivity.class, chosen).setup();
        activity = controller.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must already be up when setup finishes, before any rendering.
        assertTrue(loading.isShowing());
        // the Home list of the cycle is loaded, then the two seconds pass
        RecyclerView homeList = activity.findViewById(R.id.srcHome);
        TestSupport.idleUntil(() -> homeList.getAdapter().getItemCount() > 2);
        // There is still no bitmap because the render waits on the clock, which has not moved yet.
        assertNull(activity.getResultBitmap());
        // Moving exactly two seconds and then idling the looper lets the delayed render run and
        // post its result.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getResultBitmap());
        assertFalse(loading.isShowing());
    }

    private void tap(int id) {
        // One second of idle time before each click lets work posted by earlier steps finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /** Answers the storage request the app made. */
    private void answerStorage(int result) {
        ShadowActivity shadow = shadowOf(activity);
        // Only the first requested name is checked, and it must be the storage-write permission.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Robolectric delivers the answer as the result of the permission request intent; result
        // codes pair with the requested names by index, and one code is given here.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void lastMonthIsRenderedWithTheFooterIntoTheViewer() throws Exception {
        export(1);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // Row 1 maps to offset -1, the month before the current one.
        assertEquals(-1, home.getMonthOffset());
        Bitmap image = activity.getResultBitmap();
        View footer = activity.findViewById(R.id.llShareBottom);
        // The output stacks the Home screenshot and the share footer; for example, an 1800 px
        // capture with a 200 px footer gives a 2000 px image.
        assertEquals(home.captureScreenshot().getHeight() + footer.getHeight(), image.getHeight());
        XImageView viewer = activity.findViewById(R.id.ivScreen);
        // The viewer's image rect must span the bitmap's full height.
        assertEquals(image.getHeight(), viewer.getImageRect().height());

        // the page is reported once, not on every return to it
        controller.pause().resume();
        int pageEvents = 0;
        for (MobclickAgent.Event event : MobclickAgent.getEvents()) {
            pageEvents += event.id.equals(PageTrackEvents.outputImgLastMonthPage()) ? 1 : 0;
        }
        assertEquals(1, pageEvents);
    }

    @Test
    public void imageIsSavedWithStoragePermissionOrLeadsToAppSettings() throws Exception {
        export(0);
        // Saved files are looked for directly in the public pictures directory.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        tap(R.id.llDownload);
        answerStorage(PackageManager.PERMISSION_GRANTED);
        File[] saved = pictures.listFiles();
        // A granted request must write exactly one non-empty .jpg file.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        tap(R.id.llDownload);
        // On denial a tip dialog appears, and its confirm button must open the system details page
        // for this app.
        answerStorage(PackageManager.PERMISSION_DENIED);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tvConfirm).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The scheme-specific part of the settings Uri is this app's package name.
        assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void shareToWeChatNeedsWeChatInstalled() throws Exception {
        export(0);
        tap(R.id.llShare);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // No app handles the friend target under Robolectric, so the click must show the install
        // toast and close the share dialog.
        share.findViewById(R.id.ll_wx_friend).performClick();
        assertEquals("请安装最新版本微信", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }
}
