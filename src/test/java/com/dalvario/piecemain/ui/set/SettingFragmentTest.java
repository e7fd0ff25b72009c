/*
 * Robolectric tests of SettingFragment, hosted alone in a plain FragmentActivity and driven
 * through its row list by adapter position. Rows are reached with
 * findViewHolderForAdapterPosition, so a row has to be laid out before it is clicked or read;
 * banner() scrolls to position 9 first for that reason. The tests check which activity each row
 * starts, the red dots that show until a row is opened and stay gone after a restart, the
 * base-salary text as it changes, the ad banner loaded from a local PieceServer and kept for later
 * starts, and the toast shown when the feedback row cannot open its target.
 */
package com.dalvario.piecemain.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvario.TestSupport;
import com.dalvario.common.util.SpStore;
import com.dalvario.common.widget.srecyclerview.SRecyclerViewHolder;
import com.dalvario.piecedb.bean.BasicSalary;
import com.dalvario.piecedb.data.PieceDataManager;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.ui.about.AboutActivity;
import com.dalvario.piecemain.ui.attendance.AttendanceSetActivity;
import com.dalvario.piecemain.ui.basic.BasicSalaryActivity;
import com.dalvario.piecemain.ui.output.OutputActivity;
import com.dalvario.piecemain.ui.setproduct.ProductSetActivity;

import com.dalvario.common.web.WebViewActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.PieceServer;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Host and row list from the most recent showSettings() call; each call replaces both.
     */
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.freshStores();
    }

    /** Shows the Settings tab in a plain host, as MainActivity adds it. */
    private void showSettings() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow adds the fragment at once, and the idle after it runs the work the fragment
        // posted while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.srcSet);
    }

    private View row(int position) {
        // Throws NullPointerException when the position has no laid-out holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean dotShown(int position) {
        SRecyclerViewHolder holder = (SRecyclerViewHolder) list.findViewHolderForAdapterPosition(position);
        // A dot counts as shown only when its view is VISIBLE, so GONE and INVISIBLE both read as
        // hidden.
        return holder.getBadgeView(activity).getVisibility() == View.VISIBLE;
    }

    private Class<?> open(int position) {
        // The idle lets work posted by the click run before the started intent is read.
        row(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each open() sees only the start
        // caused by its own click.
        return classOf(shadowOf(activity).getNextStartedActivity());
    }

    private Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component class missing from the classpath fails the test as an assertion instead
            // of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void rowsOpenTheirScreensAndLoseTheirRedDots() throws Exception {
        // The salary is stored before the fragment starts, so its first load must show 3000.0 in
        // the tips of row 3.
        PieceDataManager.getInstance().saveBasicSalary(new BasicSalary(null, 3000.0, "1970-01-01"));
        showSettings();
        TextView salary = row(3).findViewById(R.id.tvTips);
        // The tips text is filled in asynchronously, so the test waits until it matches.
        TestSupport.idleUntil(() -> "3000.0".equals(salary.getText().toString()));
        assertEquals("底薪设置", ((TextView) row(3).findViewById(R.id.tvName)).getText().toString());
        // Initial dot state: rows 1, 2 and 5 carry dots, and rows 3, 6 and 8 do not.
        assertTrue(dotShown(1) && dotShown(2) && dotShown(5));
        assertFalse(dotShown(3) || dotShown(6) || dotShown(8));

        assertEquals(ProductSetActivity.class, open(1));
        assertEquals(AttendanceSetActivity.class, open(2));
        assertEquals(BasicSalaryActivity.class, open(3));
        assertEquals(AboutActivity.class, open(6));
        assertEquals(OutputActivity.class, open(8));
        // Row 5 starts a URI intent rather than an app activity, so its scheme is checked instead
        // of going through classOf.
        row(5).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqopensdkapi", qq.getData().getScheme());
        shadowOf(Looper.getMainLooper()).idle();
        // Opening rows 1, 2 and 5 must have cleared all three dots.
        assertFalse(dotShown(1) || dotShown(2) || dotShown(5));

        // the dots stay away on the next start; a new base salary is shown at once
        showSettings();
        assertFalse(dotShown(1) || dotShown(2) || dotShown(5));
        BasicSalary latest = PieceDataManager.getInstance().getLatestBasicSalary();
        latest.setBasicSalary(3500.0);
        PieceDataManager.getInstance().saveBasicSalary(latest);
        // The fragment already on screen must pick up the saved 3500.0 without being restarted.
        TestSupport.idleUntil(() -> "3500.0".equals(((TextView) row(3).findViewById(R.id.tvTips)).getText().toString()));
    }

    @Test
    public void adBannerShowsServerAdsKeepsThemAndOpensTheTappedOne() throws Exception {
        PieceServer server = new PieceServer(0, new File("stubs/server"));
        // The server's url() is set as the piece.domain property before init, so that setting is
        // in place when initialization runs.
        System.setProperty("piece.domain", server.url());
        com.dalvario.piece.init.AppInitializer.Companion.getInstance().init();
        try {
            showSettings();
            TestSupport.idleUntil(() -> banner() != null && banner().getVisibility() == View.VISIBLE);
        } finally {
            // Stopped in finally so a failed wait still shuts the server down.
            server.stop();
        }
        // the next start shows the cached ads at once, and keeps them although the server is gone
        showSettings();
        assertEquals(View.VISIBLE, banner().getVisibility());
        ViewPager pages = (ViewPager) banner().getChildAt(0);
        // The pager adapter must report exactly two pages.
        assertEquals(2, pages.getAdapter().getCount());
        // A click on the pager child at index 1 must open WebViewActivity with the server base url
        // plus img/popup_home.png.
        pages.getChildAt(1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "img/popup_home.png", web.getStringExtra("url"));
    }

    private Banner banner() {
        // Scrolls first so position 9 gets laid out; the holder can still be null, and idleUntil
        // then treats the banner as not ready.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(9);
        return holder == null ? null : holder.itemView.findViewById(R.id.adBanner);
    }

    @Test
    public void feedbackWithoutQqToasts() {
        showSettings();
        // With checkActivities(true), starting an intent that nothing resolves throws, so the
        // feedback row takes its no-app path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(5).performClick();
        assertEquals("请安装最新版本QQ", ShadowToast.getTextOfLatestToast());
        // The feedback dot flag is cleared even though nothing was opened; the default of true
        // makes a missing key fail the check.
        assertFalse(SpStore.getInstance().getBoolean("yijianjiaoliuDot", true));
    }
}
