/*
 * Robolectric tests for the settings screens: the basic salary, the attendance cycle start, About
 * and the dependency list. Each test starts from fresh stores, opens a screen, fills it and saves,
 * then checks what `PieceDataManager` holds. The test instance subscribes to the EventBus for the
 * whole test and records the code of each `Event` posted. Typing, wheel rolling and dialog opening
 * reuse helpers from ProductScreensTest.
 */
package com.dalvario.piecemain.ui.basic;

import static com.dalvario.TestSupport.idleUntil;
import static com.dalvario.piecemain.ui.setproduct.ProductScreensTest.dialogOf;
import static com.dalvario.piecemain.ui.setproduct.ProductScreensTest.roll;
import static com.dalvario.piecemain.ui.setproduct.ProductScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.TestSupport;
import com.dalvario.common.R;
import com.dalvario.common.bean.Event;
import com.dalvario.piece.dependencies.DepenDenciesActivity;
import com.dalvario.piecedb.bean.BasicSalary;
import com.dalvario.piecedb.data.PieceDataManager;
import com.dalvario.piecemain.constants.PieceConstants;
import com.dalvario.piecemain.ui.about.AboutActivity;
import com.dalvario.piecemain.ui.attendance.AttendanceSetActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * A copy-on-write list, so codes added from whichever thread posts and reads on the test
     * thread do not clash.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private PieceDataManager store;

    @Before
    public void setUp() {
        TestSupport.freshStores();
        store = PieceDataManager.getInstance();
        // Registered per test instance and unregistered in `tearDown`. Otherwise an earlier
        // instance would stay subscribed and keep collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getCode());
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void firstSalaryIsTheBaselineAndLaterOnesTakeAnEffectiveDate() throws Exception {
        Activity first = Robolectric.buildActivity(BasicSalaryActivity.class).setup().get();
        TextView amount = first.findViewById(R.id.edAttendanceCycle);
        // A hint of "0" means the screen has loaded and found no salary yet.
        idleUntil(() -> "0".equals(String.valueOf(amount.getHint())));
        type(amount, "3000.5");
        first.findViewById(R.id.common_toolbar_right).performClick();
        idleUntil(first::isFinishing);
        BasicSalary baseline = store.getLatestBasicSalary();
        assertEquals(3000.5, baseline.getBasicSalary(), 0);
        // The first salary is stored as the baseline, effective from 1970-01-01, without any date
        // being asked for.
        assertEquals("1970-01-01", baseline.getEffectiveDate());

        Activity next = Robolectric.buildActivity(BasicSalaryActivity.class).setup().get();
        TextView amount2 = next.findViewById(R.id.edAttendanceCycle);
        idleUntil(() -> "3000.5".equals(text(amount2)));
        type(amount2, "59");
        // Typing "59" after "3000.5" leaves "3000.55"; only one more decimal digit is taken.
        assertEquals("3000.55", text(amount2));
        View done = next.findViewById(R.id.common_toolbar_right);
        done.performClick();
        // Once a salary exists, a changed amount needs an effective date; saving without one gives
        // a toast and keeps the screen open.
        assertEquals("请选择生效日期", ShadowToast.getTextOfLatestToast());
        // Confirming the picker without rolling it takes the start of the current attendance
        // cycle.
        dialogOf(next.findViewById(R.id.rlEffectiveDate)).findViewById(R.id.tvConfim).performClick();
        String start = store.getAttendanceCycle(0).getStartDate();
        assertEquals(start, text(next.findViewById(R.id.tvEffectiveDate)));
        done.performClick();
        idleUntil(next::isFinishing);
        // The change list holds a single entry, dated from that cycle start.
        assertEquals(1, store.getBasicSalaryList().size());
        assertEquals(start, store.getBasicSalaryList().get(0).getEffectiveDate());

        Activity listed = Robolectric.buildActivity(BasicSalaryActivity.class).setup().get();
        ListView log = listed.findViewById(R.id.lvBasicLog);
        idleUntil(() -> log.getAdapter() != null);
        // With a change on record, the change section and its log are shown; the first log row has
        // the new amount.
        assertEquals(View.VISIBLE, listed.findViewById(R.id.llChange).getVisibility());
        assertEquals("3000.55", text(log.getAdapter().getView(0, null, log).findViewById(R.id.tvBasic)));
    }

    @Test
    public void pickedCycleStartIsSavedAndAnnounced() throws Exception {
        // Without this call no cycle exists for the screen to show.
        store.getAttendanceCycle(0); // the home tab sets the cycle up on first start
        List<String> options = PieceConstants.DayOptionHolder.instance.getDayOptions();
        Activity activity = Robolectric.buildActivity(AttendanceSetActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.tvAttendanceCycle);
        idleUntil(() -> options.get(0).equals(text(label)));
        View save = activity.findViewById(R.id.tvSave);
        Dialog dialog = dialogOf(activity.findViewById(R.id.rlSelectAttandance));
        // Rolling 40 steps goes past the last option, and the wheel stops on the last of the 29
        // entries, index 28.
        roll(dialog.findViewById(R.id.wheelAttendcycle), 40);
        dialog.findViewById(R.id.tvConfim).performClick();
        assertEquals(29, options.size());
        assertEquals(options.get(28), text(label));
        dialogOf(save);
        idleUntil(activity::isFinishing);
        // The stored start is the string "29", and the screen posts an event with this code when
        // it saves.
        assertEquals("29", store.getAttendanceCycleStartStr());
        assertTrue(events.contains(1118483));
    }

    @Test
    public void aboutShowsTheVersionLabelAndTheDeviceIds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label is "v" followed by the faked device id.
        assertEquals("v860000000000001", text(activity.findViewById(R.id.tvVersionName)));
        activity.findViewById(R.id.tvLogo).performClick();
        // Tapping the logo toasts the Android id set above.
        assertEquals("a1b2c3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dependenciesListTheLibraries() {
        Activity activity = Robolectric.buildActivity(DepenDenciesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.denSrc);
        // Fifteen library entries; the first one is "badgeview".
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("badgeview", text(list.getChildAt(0).findViewById(R.id.tvName)));
    }
}
