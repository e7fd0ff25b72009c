/*
 * Fills the store through PieceDataManager with products, day counts and base salaries, then hosts
 * StatisticsFragment in a bare FragmentActivity and reads its two pages: page 0 counts pieces and
 * page 1 sums income. Each page is a view-pager child fragment, found by the pager's
 * "android:switcher:" tag. Its RecyclerView is laid out by hand before its rows are read. Pages
 * load asynchronously, so expect() keeps idling until the wanted row appears and the stale one is
 * gone. Most data is saved before open(); the last test also changes the store after opening to
 * check that both pages refresh.
 */
package com.dalvario.piecemain.ui.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvario.TestSupport;
import com.dalvario.common.util.DateUtils;
import com.dalvario.common.widget.WheelView;
import com.dalvario.piecedb.bean.BasicSalary;
import com.dalvario.piecedb.bean.PieceDay;
import com.dalvario.piecedb.bean.PieceItem;
import com.dalvario.piecedb.data.PieceDataManager;
import com.dalvario.piecemain.R;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsScreenTest {
    private PieceDataManager pdm;
    private StatisticsFragment screen;

    @Before
    public void setUp() {
        TestSupport.freshStores();
        pdm = PieceDataManager.getInstance();
    }

    private void addProduct(String name, double price) {
        // An effective date of 1970 makes the price apply to every day the tests record.
        TestSupport.addProduct(name, price, "1970-01-01");
    }

    /** Saves a day's counts as the Add screen does (the day's products plus the add tile). */
    private void record(String date, String name, double count) {
        ArrayList<PieceDay> days = pdm.getPieceDays(date);
        // Only the day's item with this name changes; a name that is not among the day's products
        // changes nothing.
        for (PieceDay d : days) {
            if (d.getPieceItem().getPieceName().equals(name)) {
                d.setPieceCount(count);
            }
        }
        days.add(new PieceDay());
        pdm.savePieceDays(days);
    }

    private void saveBaseSalary(double salary, String from) {
        BasicSalary bs = new BasicSalary();
        bs.setBasicSalary(salary);
        bs.setEffectiveDate(from);
        // Fails the test at once when the store refuses the salary, rather than later on a missing
        // row.
        assertTrue(pdm.saveBasicSalary(bs));
    }

    /** Opens the tab hidden first, as a tab switch can, so the cycle arrives before the pages exist. */
    private void open() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = StatisticsFragment.Companion.newInstance();
        // commitNow adds the fragment synchronously; hiding it first reproduces a tab that loads
        // its cycle before its pages exist.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).hide(screen).commitNow();
        // Waits until the cycle label is filled, so the cycle is known before the fragment is
        // shown.
        TestSupport.idleUntil(() -> ((TextView) screen.getView().findViewById(R.id.tvAttendanceCycle)).length() > 0);
        activity.getSupportFragmentManager().beginTransaction().show(screen).commitNow();
    }

    private View page(int index) {
        // Null until the pager has created that page.
        Fragment page = screen.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
        return page == null ? null : page.getView();
    }

    private RecyclerView list(int page) {
        RecyclerView rv = page(page).findViewById(R.id.rv_list);
        // Without a measure and layout pass Robolectric leaves the RecyclerView with no children;
        // 8000 px is tall enough for nine rows plus the header and footer.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv;
    }

    /** The page's rows as "name=count", top to bottom. */
    private List<String> rows(int page) {
        List<String> rows = new ArrayList<>();
        RecyclerView rv = list(page);
        // The header and footer have no tv_name and are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                rows.add(name.getText() + "=" + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_count)).getText());
            }
        }
        return rows;
    }

    private int ring(int page, int row) {
        // row + 1 skips the header child, so row 0 is the first data row.
        GradientDrawable ring = (GradientDrawable) list(page).getChildAt(row + 1).findViewById(R.id.iv_icon).getBackground();
        return shadowOf(ring).getStrokeColor();
    }

    private String center(int page) {
        return ((TextView) page(page).findViewById(R.id.tvCenterText)).getText().toString();
    }

    private List<SimplePieInfo> pie(int page) {
        return ((AnimatedPieView) page(page).findViewById(R.id.animatedPieView)).getSlices();
    }

    /** Waits for the page's rows to hold the first text and not the second. */
    private void expect(int page, String shown, String gone) throws Exception {
        try {
            TestSupport.idleUntil(() -> page(page) != null && rows(page).contains(shown) && !rows(page).contains(gone));
        } catch (AssertionError e) {
            // idleUntil signals a timeout with an AssertionError; this turns it into a message
            // that lists the rows actually shown.
            fail(rows(page) + " should show " + shown + ", not " + gone);
        }
    }

    private void expectRows(int page, String... want) throws Exception {
        // Rows always contain "=", so "" never matches and the wait ends as soon as the first
        // wanted row appears; the exact order is checked next.
        expect(page, want[0], "");
        assertEquals(Arrays.asList(want), rows(page));
    }

    private static String lastMonth() {
        Calendar c = Calendar.getInstance();
        // Moving to day 1 first makes the result the first day of the previous month, whatever
        // today's day is.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return DateUtils.formatDate(c.getTime());
    }

    @Test
    public void pieceCountPageListsProductsLargestFirstWithTopSevenAndOthersInThePie() throws Exception {
        String names = "ABCDEFGHI";
        // Nine products at price 1 with counts 1 to 9 today, 45 pieces in all.
        for (int i = 0; i < names.length(); i++) {
            addProduct(names.substring(i, i + 1), 1.0);
            record(DateUtils.getTodayDate(), names.substring(i, i + 1), i + 1);
        }
        open();

        expectRows(0, "I=9", "H=8", "G=7", "F=6", "E=5", "D=4", "C=3", "B=2", "A=1");
        assertEquals("月件数\n45", center(0));
        List<SimplePieInfo> pie = pie(0);
        assertEquals(8, pie.size());
        assertEquals("I  20%", pie.get(0).getDesc());
        assertEquals(Color.rgb(255, 116, 116), pie.get(0).getColor());
        // Slice values are rounded percentages: 3 of 45 is 6.67%, so 7.
        assertEquals(7.0, pie.get(6).getValue(), 0); // C: 3 of 45
        assertEquals("其他  7%", pie.get(7).getDesc()); // B and A: 3 of 45
    }

    @Test
    public void incomePagePaysEachDayAtItsPriceAddsTheBaseSalaryAndMatchesRingsToSlices() throws Exception {
        addProduct("A", 2.0);
        addProduct("B", 1.0);
        String first = DateUtils.getFirstDayOfMonth();
        String last = DateUtils.getLastDayOfMonth();
        record(first, "A", 10.0);
        record(first, "B", 5.0);
        PieceItem a = pdm.getLatestPieceItem("A"); // from the last day A costs 3.0
        // With no id, the replace stores a new price record for A that takes effect on the month's
        // last day.
        a.setId(null);
        a.setPiecePrice(3.0);
        a.setEffectiveDate(last);
        assertTrue(pdm.replacePieceItem(a));
        record(last, "A", 4.0);
        saveBaseSalary(1000, first);
        open();

        // A earns 10 × 2 + 4 × 3 = 32 and B earns 5 × 1 = 5; with the base salary of 1000 the
        // total is 1037.
        expectRows(1, "底薪=1000.00", "A=32.00", "B=5.00");
        assertEquals("月收入\n1037.00", center(1));
        List<SimplePieInfo> pie = pie(1);
        assertEquals(2, pie.size()); // the base salary takes no slice
        // 32 of the 37 piece income is 86.5%, shown as 86%; the base salary is not counted in the
        // share.
        assertEquals("A  86%", pie.get(0).getDesc());
        // The base-salary row has its own ring colour; the product rows use the colours of their
        // pie slices.
        assertEquals(0xFF2BA2FC, ring(1, 0));
        assertEquals(pie.get(0).getColor(), ring(1, 1));
        assertEquals(pie.get(1).getColor(), ring(1, 2));
        GradientDrawable baseRing = (GradientDrawable) list(1).getChildAt(1).findViewById(R.id.iv_icon).getBackground();
        GradientDrawable aRing = (GradientDrawable) list(1).getChildAt(2).findViewById(R.id.iv_icon).getBackground();
        // Distinct constant states mean a stroke colour set on one ring cannot recolour another.
        assertTrue("each ring keeps its own colour", baseRing.getConstantState() != aRing.getConstantState());
    }

    @Test
    public void cycleArrowsPickerAndStoreEventsRefreshBothPages() throws Exception {
        addProduct("A", 2.0);
        addProduct("B", 1.0);
        addProduct("C", 1.0);
        String january = DateUtils.getCurrentYear() + "-01-01";
        // A today (5 × 2 = 10.00), B in the previous month and C on January 1st.
        record(DateUtils.getTodayDate(), "A", 5.0);
        record(lastMonth(), "B", 3.0);
        record(january, "C", 7.0);
        open();
        expect(0, "A=5", "B=3");
        expect(1, "A=10.00", "B=3.00");

        // The left arrow steps back one cycle, so only last month's B shows; the right arrow comes
        // back.
        screen.getView().findViewById(R.id.ivLeft).performClick();
        expect(0, "B=3", "A=5");
        expect(1, "B=3.00", "A=10.00");
        // Lets 600 ms of delayed main-looper work run before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.getView().findViewById(R.id.ivRight).performClick();
        expect(0, "A=5", "B=3");
        expect(1, "A=10.00", "B=3.00");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.getView().findViewById(R.id.tvAttendanceCycle).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheelAttendcycle)).setDefault(0); // January of this year
        picker.findViewById(R.id.tvConfim).performClick();
        // When the current month is January, A stays visible, so "" is passed and nothing has to
        // vanish.
        boolean inJanuary = january.equals(DateUtils.getFirstDayOfMonth()); // then January is the cycle shown
        expect(0, "C=7", inJanuary ? "" : "A=5");
        expect(1, "C=7.00", inJanuary ? "" : "A=10.00");
        assertTrue(((TextView) screen.getView().findViewById(R.id.tvAttendanceCycle)).getText().toString().startsWith("01.01-"));

        // Saved after opening: the pages have to pick this up from the store's event and not from
        // a reopen.
        record(january, "C", 12.0); // the store posts its refresh event
        expect(0, "C=12", "C=7");
        expect(1, "C=12.00", "C=7.00");
        // Effective since 1970, so it covers the January cycle shown.
        saveBaseSalary(800, "1970-01-01");
        expect(1, "底薪=800.00", "");
        assertEquals("底薪=800.00", rows(1).get(0));
        assertEquals(rows(1).size() + 2, list(1).getAdapter().getItemCount()); // one header, one footer
    }
}
