/*
 * Robolectric tests of the main screen. Each test reaches MainActivity either through the splash
 * flow in start() or straight from a push intent, then drives the tab bar, the settings badge, the
 * back key and push routing. setUp replaces RxJava's computation scheduler with a TestScheduler
 * and tearDown restores it, so timed Rx steps such as the splash countdown only run when a test
 * moves that clock. The tab and assertSelected helpers read the fragment manager and the tab label
 * colors after idling the main looper, so queued fragment transactions are applied before anything
 * is checked.
 */
package com.dalvario.piecemain.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvario.TestSupport;
import com.dalvario.common.web.WebViewActivity;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.ui.home.HomeFragment;
import com.dalvario.piecemain.ui.set.SettingFragment;
import com.dalvario.piecemain.ui.splash.SplashActivity;
import com.dalvario.piecemain.ui.statistics.StatisticsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Virtual clock returned for every computation-scheduler lookup; time passes on it only
     * through advanceTimeBy, which makes the splash countdown deterministic.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.freshStores();
        // The handler is applied when Schedulers.computation() is called, so it must be installed
        // before any activity subscribes.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Grants both permissions up front so the app's checks for them pass in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Removes the scheduler override so later tests in the same JVM get RxJava's real
        // schedulers again.
        RxJavaPlugins.reset();
    }

    /** Launches the app with its permissions granted and opens what the splash starts after its countdown. */
    private MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The explanation dialog may or may not be up; when it is showing, its next button is
        // clicked so the flow can go on.
        Dialog explanation = ShadowDialog.getLatestDialog();
        if (explanation != null && explanation.isShowing()) {
            explanation.findViewById(R.id.tvNext).performClick();
        }
        // Three seconds of virtual time lets the countdown emit, and the idle that follows runs
        // the main-looper work it posted.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the splash started is reused, so MainActivity gets the same component and
        // extras the splash passed.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the one fragment of the given type in the activity's fragment manager, or null if
     * none is added; a second match fails the test, which is how "added once" is enforced across
     * tab switches.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        Fragment found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertNull("added once", found);
                found = f;
            }
        }
        return found;
    }

    /** Checks that only the fragment of the given type shows and only its tab is highlighted. */
    private static void assertSelected(MainActivity main, Class<?> type) {
        // Runs pending main-looper work first so the show and hide transactions from the last
        // click are applied.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?>[] types = {HomeFragment.class, StatisticsFragment.class, SettingFragment.class};
        // texts[i] is the label of the tab that shows types[i], so the two arrays must stay in the
        // same order.
        int[] texts = {R.id.tvJj, R.id.tvTj, R.id.tvSetting};
        for (int i = 0; i < types.length; i++) {
            Fragment fragment = tab(main, types[i]);
            // The selected type must exist and be visible; each other type must be absent or
            // hidden.
            assertEquals(types[i] == type, fragment != null && !fragment.isHidden());
            int color = ((TextView) main.findViewById(texts[i])).getCurrentTextColor();
            // For example, after a click on llTj, tvTj must read #2ba2fc while tvJj and tvSetting
            // read #a1a1a1.
            assertEquals(Color.parseColor(types[i] == type ? "#2ba2fc" : "#a1a1a1"), color);
        }
    }

    @Test
    public void tabsSwitchFragmentsAddedOnce() {
        MainActivity main = start();
        assertSelected(main, HomeFragment.class);
        Fragment home = tab(main, HomeFragment.class);
        main.findViewById(R.id.llTj).performClick();
        assertSelected(main, StatisticsFragment.class);
        Fragment statistics = tab(main, StatisticsFragment.class);
        main.findViewById(R.id.llSetting).performClick();
        assertSelected(main, SettingFragment.class);
        main.findViewById(R.id.llJj).performClick();
        assertSelected(main, HomeFragment.class);
        main.findViewById(R.id.llTj).performClick();
        assertSelected(main, StatisticsFragment.class);
        // Getting the same instances back after a full round trip shows that tabs are hidden and
        // shown, never replaced.
        assertSame(home, tab(main, HomeFragment.class));
        assertSame(statistics, tab(main, StatisticsFragment.class));
    }

    @Test
    public void settingsBadgeShowsUntilSettingsIsOpened() {
        MainActivity main = start();
        View badge = main.getSetbadgeView();
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.findViewById(R.id.llSetting).performClick();
        // One second of looper time lets delayed UI work from the click run before the badge is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, badge.getVisibility());
        main.finish();
        // A fresh launch returns null for the badge view, so the dismissal is remembered across
        // starts.
        assertNull(start().getSetbadgeView());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        MainActivity main = start();
        // The same ACTION_DOWN event is sent twice with no time advanced in between, so both
        // presses fall inside the two-second window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void browserPushOpensTheWebPage() {
        // type selects the browser action, and data carries JSON whose results.url is the page to
        // open.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "browser")
                .putExtra("data", "{\"title\":\"t\",\"results\":{\"url\":\"http://127.0.0.1/news.html\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // No splash is involved here; setup alone must start WebViewActivity with the url taken
        // from results.url.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news.html", web.getStringExtra("url"));
    }
}
