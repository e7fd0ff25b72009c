/*
 * Robolectric tests for the Home tab: the attendance-cycle summary, its day list and the actions
 * that lead to other screens. Each test adds products and day counts straight into
 * `PieceDataManager`, hosts a new `HomeFragment` for a cycle offset in a bare activity, and waits
 * until the list and totals have loaded. `activity` and `root` are replaced on each `host` call,
 * so the helpers always read the most recent fragment. The very tall screen qualifier lets every
 * day row of a cycle be laid out at once, which `groups` and `childOf` depend on, since they walk
 * only the laid-out children.
 */
package com.dalvario.piecemain.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvario.TestSupport;
import com.dalvario.common.util.DateUtils;
import com.dalvario.common.util.MmkvStore;
import com.dalvario.common.util.SpStore;
import com.dalvario.common.web.WebViewActivity;
import com.dalvario.common.widget.WheelView;
import com.dalvario.piecedb.bean.AttendanceCycle;
import com.dalvario.piecedb.bean.BasicSalary;
import com.dalvario.piecedb.bean.PieceDay;
import com.dalvario.piecedb.bean.PieceItem;
import com.dalvario.piecedb.data.PieceDataManager;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.constants.PieceConstants;
import com.dalvario.piecemain.ui.add.AddActivity;
import com.dalvario.piecemain.ui.main.MainActivity;
import com.dalvario.piecemain.ui.setproduct.ProductAddActivity;
import com.dalvario.piecemain.widget.dialog.PopupAdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.PieceServer;

/** The Home tab hosted by a plain activity, as MainActivity and OutputImgActivity host it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class HomeFragmentTest {
    /**
     * These keys name the intent extras for the date and the entrance that the fragment puts on
     * the screens it starts.
     */
    static final PieceConstants.PreferenceKeys.PreferenceKeyHolder KEYS = PieceConstants.PreferenceKeys.instance;
    PieceDataManager pdm;
    FragmentActivity activity;
    View root;

    @Before
    public void setUp() {
        TestSupport.freshStores();
        pdm = PieceDataManager.getInstance();
        pdm.getAttendanceCycle(0); // the first call ever stores the default cycle
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Past the 500 ms double-click guard, then a tap. */
    static void tap(View v) {
        idle(600);
        assertTrue(v.performClick());
    }

    HomeFragment host(int offset) throws Exception {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        HomeFragment fragment = HomeFragment.Companion.newInstance(offset);
        // `commitNow` attaches the fragment synchronously, so `getView()` is non-null on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        // Loading is asynchronous. A "." in the month total shows that a formatted amount such as
        // "0.00" has been bound.
        TestSupport.idleUntil(() -> !groups().isEmpty() && text(R.id.monthAllSalary).contains("."));
        return fragment;
    }

    String text(int id) {
        return rowText(root, id);
    }

    /** Day rows on screen, newest first. */
    List<View> groups() {
        List<View> rows = new ArrayList<>();
        RecyclerView list = root.findViewById(R.id.srcHome);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows holding `rlFather` are day rows; the header, expanded product blocks and
            // footer are skipped.
            if (list.getChildAt(i).findViewById(R.id.rlFather) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The expanded block of product rows that follows a day row. */
    View childOf(View group) {
        // An expanded day is followed directly by its product block. A collapsed day is followed
        // by the next day or the footer, which gives null.
        View next = ((RecyclerView) root.findViewById(R.id.srcHome)).getChildAt(((RecyclerView) group.getParent()).indexOfChild(group) + 1);
        return next.findViewById(R.id.chidView) == null ? null : next;
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The cycle's "MM.dd-MM.dd" title, or "yyyy.MM.dd-yyyy.MM.dd" outside this year. */
    boolean shows(int offset) {
        AttendanceCycle c = pdm.getAttendanceCycle(offset);
        String full = c.getStartDate().replace('-', '.') + "-" + c.getEndDate().replace('-', '.');
        String t = text(R.id.tvAttendanceCycle);
        // `replaceAll` drops each four-digit year and its dot, turning the full
        // "yyyy.MM.dd-yyyy.MM.dd" title into the short form.
        return t.equals(full) || t.equals(full.replaceAll("\\d{4}\\.", ""));
    }

    PieceItem addProduct(String name, double price) {
        return TestSupport.addProduct(name, price, "1970-01-01");
    }

    /** As the Add screen saves a day: counts by product name, then the add tile. */
    void record(String date, Object... nameCount) {
        ArrayList<PieceDay> days = pdm.getPieceDays(date);
        for (int i = 0; i < nameCount.length; i += 2) {
            for (PieceDay d : days) {
                // Pairs are a name then a `Double`; passing an `Integer` such as 10 instead of
                // 10.0 throws ClassCastException on this cast. Days whose product is not named
                // keep their loaded count.
                if (d.getPieceItem().getPieceName().equals(nameCount[i])) d.setPieceCount((Double) nameCount[i + 1]);
            }
        }
        // Appends the empty entry the Add screen also saves after the real days.
        days.add(new PieceDay());
        pdm.savePieceDays(days);
    }

    Intent assertStarted(Class<?> cls, String date, String entrance) throws Exception {
        // The start can follow asynchronous work, so the test polls. `getNextStartedActivity`
        // consumes the intent, so the next call sees only a later start.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(date, intent.getStringExtra(KEYS.getDateKey()));
        assertEquals(entrance, intent.getStringExtra(KEYS.getEntranceKey()));
        return intent;
    }

    @Test
    public void showsTheCurrentCycleNewestFirstWithTotals() throws Exception {
        addProduct("A", 2.0);
        addProduct("B", 3.5);
        pdm.saveBasicSalary(new BasicSalary(null, 1000.0, "1970-01-01"));
        String today = DateUtils.getTodayDate();
        record(today, "A", 10.0, "B", 4.0);
        host(0);
        String start = pdm.getAttendanceCycle(0).getStartDate();
        assertTrue(shows(0));
        // Piece income is 10 × 2.0 + 4 × 3.5 = 34.00 over 14 pieces; adding the 1000 basic salary
        // gives 1034.00.
        assertEquals("34.00", text(R.id.monthAllPieceSalary));
        assertEquals("14", text(R.id.monthAllCount));
        assertEquals("1034.00", text(R.id.monthAllSalary));
        List<View> days = groups();
        // one row per day from the cycle start up to today
        assertEquals(Integer.parseInt(today.substring(8)) - Integer.parseInt(start.substring(8)) + 1, days.size());
        assertEquals(today.substring(8) + DateUtils.getWeekdayName(today), rowText(days.get(0), R.id.ivDateDay));
        assertTrue(rowText(days.get(days.size() - 1), R.id.ivDateDay).startsWith(start.substring(8)));
        assertEquals("14", rowText(days.get(0), R.id.ivItemPiece));
        assertEquals("34.00", rowText(days.get(0), R.id.ivItemSalary));
        // The first product row under today is B, the product added last.
        assertEquals("B(3.5)", rowText(childOf(days.get(0)), R.id.tvName)); // today opens with its products
    }

    @Test
    public void arrowsAndCyclePickerMoveBetweenPastCycles() throws Exception {
        host(0);
        View right = root.findViewById(R.id.ivRight);
        // The current cycle has no later one, so the right arrow starts disabled.
        assertFalse(right.isEnabled());
        tap(root.findViewById(R.id.ivLeft));
        TestSupport.idleUntil(() -> shows(-1));
        assertTrue(right.isEnabled());
        tap(right);
        TestSupport.idleUntil(() -> shows(0));
        assertFalse(right.isEnabled());

        tap(root.findViewById(R.id.tvAttendanceCycle));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View years = dialog.findViewById(R.id.wheelYear);
        // One wheel row is 40 dp, converted here to pixels.
        float row = 40 * years.getResources().getDisplayMetrics().density;
        // Dragging up one row picks the next year, which is refused while the dialog stays open;
        // dragging down two rows picks the year before, which shows cycle -12.
        drag(years, -row); // the same cycle next year is in the future
        tap(dialog.findViewById(R.id.tvConfim));
        assertEquals("不能选择将来日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        drag(years, 2 * row);
        tap(dialog.findViewById(R.id.tvConfim));
        assertFalse(dialog.isShowing());
        TestSupport.idleUntil(() -> shows(-12));
        assertTrue(right.isEnabled());
    }

    /** A slow drag on a wheel, then its settling. */
    static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Spreading the drag over ten seconds keeps its velocity near zero, so the wheel does not
        // fling; the second of idle afterwards lets it snap to a row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20000, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
        idle(1000);
    }

    @Test
    public void pickerPreselectsTheShownCycleWhenItsStartDayRollsIntoMarch() throws Exception {
        // start day 29: the cycle of 29 Feb 2026 starts on 1 March
        pdm.updateAttendanceCycleStart("29");
        Calendar now = Calendar.getInstance();
        // The month index of the current cycle. Before the 29th the current cycle began in the
        // previous month, so one is taken off.
        int nominal = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (now.get(Calendar.DAY_OF_MONTH) < 29 ? 1 : 0);
        // The difference in months from the current cycle to February 2026's cycle gives the
        // offset to host.
        int offset = 2026 * 12 + Calendar.FEBRUARY - nominal;
        host(offset);
        // 2026 has no 29 February, so that cycle runs from 1 March to the 28th, the day before the
        // next start.
        assertEquals("03.01-03.28", text(R.id.tvSrcollAttendanceCycle));
        tap(root.findViewById(R.id.tvAttendanceCycle));
        assertEquals("03.01-03.28", ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelAttendcycle)).getSelectedText());
    }

    @Test
    public void expandAndEditAPastDay() throws Exception {
        addProduct("A", 2.0);
        String first = pdm.getAttendanceCycle(-1).getStartDate();
        record(first, "A", 5.0);
        host(-1);
        // Rows are newest first, so the last row is the cycle's first day.
        View day = groups().get(groups().size() - 1);
        assertNull(childOf(day));
        tap(day.findViewById(R.id.rlFather));
        idle(100);
        // The row is found again after expanding because the list rebinds it.
        day = groups().get(groups().size() - 1);
        View child = childOf(day);
        assertEquals("A(2)", rowText(child, R.id.tvName));
        assertEquals("5", rowText(child, R.id.tvCount));
        // 5 × 2 = 10.00.
        assertEquals("10.00", rowText(child, R.id.tvSaraly));
        // the day number grows on an expanded day
        Spanned label = (Spanned) ((TextView) day.findViewById(R.id.ivDateDay)).getText();
        AbsoluteSizeSpan span = label.getSpans(0, label.length(), AbsoluteSizeSpan.class)[0];
        // The size span ends at 2, covering the two-digit day number.
        assertEquals(2, label.getSpanEnd(span));

        tap(child.findViewById(R.id.ivEditext));
        assertStarted(AddActivity.class, first, "home");
    }

    @Test
    public void deleteADayAfterConfirming() throws Exception {
        addProduct("A", 2.0);
        String today = DateUtils.getTodayDate();
        record(today, "A", 10.0);
        host(0);
        View child = childOf(groups().get(0));
        tap(child.findViewById(R.id.ivDelete));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(DateUtils.getChineseMonthDay(today) + "的计件数据？", ((TextView) tip.findViewById(R.id.tvContent)).getText().toString());
        tap(tip.findViewById(R.id.tvConfirm));
        // After deletion the store returns a day without an id for that date, and the totals drop
        // to 0.00.
        TestSupport.idleUntil(() -> pdm.getPieceDays(today).get(0).getId() == null && text(R.id.monthAllPieceSalary).equals("0.00"));
        idle(1000);
        assertEquals("0", text(R.id.monthAllCount));
        assertNull(childOf(groups().get(0)));
        // Deleting shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyDayOpensProductAddThenAdd() throws Exception {
        host(0);
        String today = DateUtils.getTodayDate();
        tap(groups().get(0).findViewById(R.id.rlFather));
        // With no products, tapping a day opens the product screen with the to-add flag set; once
        // a product exists the same tap opens the Add screen.
        assertTrue(assertStarted(ProductAddActivity.class, today, "home").getBooleanExtra(KEYS.getIsToAddKey(), false));
        addProduct("A", 2.0);
        tap(groups().get(0).findViewById(R.id.rlFather));
        assertStarted(AddActivity.class, today, "home");
    }

    @Test
    public void recordButtonOpensProductAddUntilThereAreProducts() throws Exception {
        host(0);
        tap(root.findViewById(R.id.ivJjBtn));
        // The record button passes no date, only its "button" entrance.
        assertTrue(assertStarted(ProductAddActivity.class, null, "button").getBooleanExtra(KEYS.getIsToAddKey(), false));
        addProduct("A", 2.0);
        tap(root.findViewById(R.id.ivJjBtn));
        assertStarted(AddActivity.class, null, "button");
    }

    @Test
    public void refreshesOnTheStoresEvents() throws Exception {
        PieceItem a = addProduct("A", 2.0);
        host(0);
        record(DateUtils.getTodayDate(), "A", 3.0);
        // Each poll idles the looper, so the refresh the fragment posts on a store change can run
        // without hosting again. 3 × 2.0 = 6.00.
        TestSupport.idleUntil(() -> { idle(200); return text(R.id.monthAllPieceSalary).equals("6.00"); });
        assertNotNull(childOf(groups().get(0)));
        a.setId(null);
        a.setPiecePrice(4.0);
        // Replacing the product with price 4.0 recounts the saved day: 3 × 4.0 = 12.00, and with a
        // 500 basic salary the total is 512.00.
        pdm.replacePieceItem(a);
        TestSupport.idleUntil(() -> { idle(200); return text(R.id.monthAllPieceSalary).equals("12.00"); });
        pdm.saveBasicSalary(new BasicSalary(null, 500.0, "1970-01-01"));
        TestSupport.idleUntil(() -> { idle(200); return text(R.id.monthAllSalary).equals("512.00"); });
        // a new cycle start brings a past cycle back to the current one
        tap(root.findViewById(R.id.ivLeft));
        TestSupport.idleUntil(() -> shows(-1));
        // Changing the cycle start while a past cycle is shown moves the tab back to the current
        // cycle, with the right arrow disabled again.
        pdm.updateAttendanceCycleStart("01");
        TestSupport.idleUntil(() -> shows(0));
        assertFalse(root.findViewById(R.id.ivRight).isEnabled());
        tap(root.findViewById(R.id.ivLeft));
        TestSupport.idleUntil(() -> shows(-1));
    }

    @Test
    public void newUserGuideShowsOnce() throws Exception {
        Thread.sleep(500); // guide checks an earlier test's screens left pending run first, for an old user
        idle(0);
        SpStore.getInstance().putBoolean("isNewUser", true);
        host(0);
        TestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        tap(guide.getContentView().findViewById(R.id.ivAdd));
        assertFalse(guide.isShowing());
        assertStarted(ProductAddActivity.class, null, "button");
        host(0);
        Thread.sleep(500);
        idle(100);
        // The second host opens no new popup; the latest one is still the first guide.
        assertSame(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void screenshotIsTheWholeListWithHeaderOnce() throws Exception {
        addProduct("A", 2.0);
        AttendanceCycle last = pdm.getAttendanceCycle(-1);
        record(last.getStartDate(), "A", 5.0);
        record(last.getEndDate(), "A", 1.0);
        HomeFragment fragment = host(-1);
        // Taking the screenshot expands every day that has data, as the checks below show.
        Bitmap shot = fragment.captureScreenshot();
        idle(100);
        // every day with data is expanded; the header and the days (all on this screen) are above the footer
        RecyclerView list = root.findViewById(R.id.srcHome);
        assertNotNull(childOf(groups().get(0)));
        assertNotNull(childOf(groups().get(groups().size() - 1)));
        assertEquals(list.getWidth(), shot.getWidth());
        // The bitmap is as wide as the list and ends at the top of the last child (the footer), so
        // it covers the header and all day rows but not the footer.
        assertEquals(list.getChildAt(list.getChildCount() - 1).getTop(), shot.getHeight());
    }

    @Test
    public void popupAdFromTheServerShowsAfterItsDelayAndOpensItsLink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0";
        // Port 0 lets the system choose a free port. The server answers from the stub files in
        // that directory.
        PieceServer server = new PieceServer(0, new File("stubs/server"));
        TestScheduler clock = new TestScheduler();
        // Computation-scheduler delays now advance only through `advanceTimeBy`, so the popup's
        // delay is stepped exactly.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            System.setProperty("piece.domain", server.url());
            com.dalvario.piece.init.AppInitializer.Companion.getInstance().init();
            // the very first start shows none
            Robolectric.setupActivity(MainActivity.class);
            TestSupport.idleUntil(() -> !MmkvStore.getInstance().getBoolean("1st_start", true));
            // the next start picks the first HOME popup, shown after its delay (3 s)
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            TestSupport.idleUntil(() -> MmkvStore.getInstance().getInt("2times", 0) == 1);
            // Two seconds is not enough for the three-second delay; the next second shows the
            // popup.
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            idle(100);
            assertNull(ShadowDialog.getLatestDialog());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PopupAdDialog);
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup.findViewById(R.id.ivAdImg).performClick());
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // Tapping the ad image opens the web screen at the server's image path.
            assertEquals(server.url() + "img/popup_home.png", web.getStringExtra("url"));
            popup.findViewById(R.id.ivAdImg).performClick(); // a second quick tap opens nothing more
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // Resetting the plugins, clearing the domain and stopping the server keep later tests
            // off this scheduler and server.
            RxJavaPlugins.reset();
            System.clearProperty("piece.domain");
            server.stop();
        }
    }
}
