/*
 * Tests PieceDataManager against fresh stores, following the steps the app's screens take. setUp
 * points AppInitializer at the application, resets the stores, takes the singleton and registers
 * this test on the default EventBus. From then on, every Event posted during a call lands in
 * events and can be read by code through lastEvent. The helpers addProduct, record and replace
 * repeat the screen-level steps, and day builds dates relative to today, so each case works on any
 * run date.
 */
package com.dalvario.piecedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvario.TestSupport;
import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.common.bean.Event;
import com.dalvario.common.util.DateUtils;
import com.dalvario.piecedb.bean.AttendanceCycle;
import com.dalvario.piecedb.bean.BasicSalary;
import com.dalvario.piecedb.bean.MonthSalary;
import com.dalvario.piecedb.bean.PieceDay;
import com.dalvario.piecedb.bean.PieceItem;
import com.dalvario.piecedb.bean.StatisticsItem;
import com.dalvario.piecedb.data.PieceDataManager;
import com.dalvario.piecedb.model.HomeFatherItem;
import com.dalvario.piecedb.model.RefreshHome;
import com.dalvario.piecedb.session.PieceDbSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PieceDataManagerTest {
    private PieceDataManager pdm;
    private final List<Event> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppInitializer.getInstance().setApplication(RuntimeEnvironment.getApplication());
        TestSupport.freshStores();
        pdm = PieceDataManager.getInstance();
        // Must be undone in tearDown. Otherwise the bus keeps this test instance and goes on
        // collecting events posted by later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return DateUtils.formatDate(c.getTime());
    }

    /** As ProductSavePresenter.addProduct does. */
    private PieceItem addProduct(String name, double price) {
        // The 1970 effective date makes the product valid for every day a test records.
        return TestSupport.addProduct(name, price, "1970-01-01");
    }

    /** As the Add screen does: load the day, type counts (by product name), save with the add tile. */
    private void record(String date, Object... nameCount) {
        // Arguments come in name and count pairs. A count must be a Double literal such as 10.0,
        // because an int would fail the cast. The add tile is appended at the end, as the screen
        // does.
        ArrayList<PieceDay> days = pdm.getPieceDays(date);
        for (int i = 0; i < nameCount.length; i += 2) {
            for (PieceDay d : days) {
                if (d.getPieceItem().getPieceName().equals(nameCount[i])) {
                    d.setPieceCount((Double) nameCount[i + 1]);
                }
            }
        }
        PieceDay tile = new PieceDay();
        tile.islast = true;
        days.add(tile);
        pdm.savePieceDays(days);
    }

    private static AttendanceCycle cycle(String start, String end) {
        return new AttendanceCycle(1L, "01", 1, start, end);
    }

    /**
     * Returns the most recent event with the code, or null if none has arrived.
     */
    private Event lastEvent(int code) {
        Event found = null;
        for (Event e : events) {
            if (e.getCode() == code) {
                found = e;
            }
        }
        return found;
    }

    @Test
    public void recordsADay() {
        addProduct("A", 2.0);
        addProduct("B", 3.5);
        String today = day(0);

        ArrayList<PieceDay> empty = pdm.getPieceDays(today);
        // A day with no records still gives one entry per product, none saved yet.
        assertEquals(2, empty.size());
        assertEquals("B", empty.get(0).getPieceItem().getPieceName()); // newest product first
        assertNull(empty.get(0).getId());

        record(today, "A", 10.0);
        RefreshHome refresh = (RefreshHome) lastEvent(1118482).getData();
        assertEquals(today, refresh.getDay());
        assertTrue(refresh.isHasData());
        ArrayList<PieceDay> saved = pdm.getPieceDays(today);
        assertNull(saved.get(0).getId()); // B stays an unsaved placeholder
        assertNotNull(saved.get(1).getId());
        assertEquals(10.0, saved.get(1).getPieceCount(), 0);
        // Salary is count times price: 10 x 2.0 = 20.0. B sits at index 0 as the newer product, so
        // A is index 1.
        assertEquals(20.0, saved.get(1).getPieceSalary(), 0);

        // Clearing a stored count writes 0 over it; the event then says the day has no data.
        record(today, "A", 0.0);
        assertFalse(((RefreshHome) lastEvent(1118482).getData()).isHasData());
        assertEquals(0.0, pdm.getPieceDays(today).get(1).getPieceCount(), 0);

        assertTrue(pdm.deletePieceDays(today));
        assertNull(pdm.getPieceDays(today).get(1).getId());

        // a list without the add tile saves its last entry too
        ArrayList<PieceDay> untiled = pdm.getPieceDays(today);
        // Index 1 is A's entry, the last in the list.
        untiled.get(1).setPieceCount(7.0);
        pdm.savePieceDays(untiled);
        assertEquals(7.0, pdm.getPieceDays(today).get(1).getPieceCount(), 0);
    }

    @Test
    public void homeListsEachDayNewestFirstUpToToday() {
        addProduct("A", 2.0);
        record(day(-1), "A", 4.0);

        List<HomeFatherItem> items = pdm.getHomeFatherItems(cycle(day(-3), day(5)));
        // The cycle runs from day -3 to day +5, but days after today are left out. Days 0, -1, -2
        // and -3 give four items, today first.
        assertEquals(4, items.size());
        assertEquals(day(0), items.get(0).getDate());
        assertEquals(day(-3), items.get(3).getDate());
        assertFalse(items.get(0).isHasData());
        assertEquals(day(-1), items.get(1).getDate());
        assertEquals(4.0, items.get(1).getTodayPieceCount(), 0);
        // 4 pieces x 2.0 = 8.0.
        assertEquals(8.0, items.get(1).getTodayPieceSalary(), 0);
    }

    @Test
    public void addsListsAndSortsProducts() {
        PieceItem a = addProduct("A", 2.0);
        PieceItem b = addProduct("B", 1.0);
        PieceItem c = addProduct("C", 1.0);
        assertEquals(10001, a.getPieceId());
        // Product ids are given in sequence from 10001, so the third is 10003.
        assertEquals(10003, c.getPieceId());

        ArrayList<PieceItem> items = pdm.getPieceItems();
        assertEquals(Arrays.asList("C", "B", "A"), names(items));
        assertTrue(items.get(0).isShow());

        pdm.sortPieceItems(Arrays.asList(a, b, c));
        // sortPieceItems stores the order it is given, and it replaces newest-first from then on.
        assertEquals(Arrays.asList("A", "B", "C"), names(pdm.getPieceItems()));

        assertTrue(pdm.hasPieceItem("B"));
        assertFalse(pdm.hasPieceItem("Z"));
        assertEquals("B", pdm.getLatestPieceItem("B").getPieceName());
        // An unknown name gives an item whose id is -1, not null.
        assertEquals(-1L, (long) pdm.getLatestPieceItem("Z").getId());
    }

    private static List<String> names(List<PieceItem> items) {
        List<String> names = new ArrayList<>();
        for (PieceItem item : items) {
            names.add(item.getPieceName());
        }
        return names;
    }

    /** As ProductEditActivity/ProductSavePresenter do: the shown version with a new price from a date. */
    private void replace(String name, String newName, double price, String from) {
        // The first listed item is the version in use. Clearing its id makes replacePieceItem
        // store it as a new version instead of updating the old one.
        PieceItem item = pdm.getPieceItems().get(0);
        assertEquals(name, item.getPieceName());
        item.setId(null);
        item.setPieceName(newName);
        item.setPiecePrice(price);
        item.setEffectiveDate(from);
        item.setInvalidateDate("2030-12-31");
        item.setReason(1);
        assertTrue(pdm.replacePieceItem(item));
    }

    @Test
    public void replacingAPriceKeepsHistoryAndPricesEachDayByItsVersion() {
        PieceItem a = addProduct("A", 2.0);
        record(day(-10), "A", 5.0);
        record(day(-2), "A", 4.0);
        AttendanceCycle ac = cycle(day(-12), day(0));

        replace("A", "A2", 3.0, day(-5));
        assertNotNull(lastEvent(1118485));
        PieceItem old = pdm.getPieceDays(day(-10)).get(0).getPieceItem();
        assertEquals(2.0, old.getPiecePrice(), 0);
        assertEquals("A2", old.getPieceName()); // every version renamed
        assertEquals(day(-5), old.getInvalidateDate());
        assertEquals(3.0, pdm.getPieceDays(day(-2)).get(0).getPieceItem().getPiecePrice(), 0);
        // Day -10 falls before day -5, so it keeps the old price 2.0. Day -2 is on or after day -5
        // and gets 3.0. The total is 5 x 2.0 + 4 x 3.0 = 22.
        assertEquals(5 * 2.0 + 4 * 3.0, pdm.getPieceMoneyStatistics(ac).get(0).getPiecePriceAll(), 1e-9);
        assertEquals(1, pdm.getPieceItemHistory(a).size()); // the first version is not history

        // An earlier date drops the later version and closes the first one there.
        replace("A2", "A3", 4.0, day(-7));
        // The new start, day -7, is earlier than the day -5 version. That version is dropped, and
        // day -2 is priced at the new 4.0: 5 x 2.0 + 4 x 4.0 = 26. Day -10 keeps 2.0.
        assertEquals(5 * 2.0 + 4 * 4.0, pdm.getPieceMoneyStatistics(ac).get(0).getPiecePriceAll(), 1e-9);
        assertEquals(1, pdm.getPieceItems().size());
        List<PieceItem> history = pdm.getPieceItemHistory(a);
        assertEquals(4.0, history.get(0).getPiecePrice(), 0);
        // History lists the newest version first, and the dropped version remains in it with
        // deleted set to 1.
        assertEquals(1, history.get(1).getDeleted());
    }

    @Test
    public void invalidatingAProductHidesItFromTodayOn() {
        addProduct("A", 2.0);
        addProduct("B", 1.0);
        record(day(0), "A", 3.0);
        for (PieceItem item : pdm.getPieceItems()) {
            assertTrue(pdm.invalidatePieceItem(item));
        }
        // A has counts today, so it stays valid until tomorrow, shown as invalidated; B ends today.
        ArrayList<PieceItem> items = pdm.getPieceItems();
        // B no longer appears. A is still listed but with isShow false, and hasPieceItem no longer
        // finds it by name.
        assertEquals(Arrays.asList("A"), names(items));
        assertFalse(items.get(0).isShow());
        assertFalse(pdm.hasPieceItem("A"));
        // Today's count for A survives. It is at index 0 because B no longer adds an entry.
        assertEquals(3.0, pdm.getPieceDays(day(0)).get(0).getPieceCount(), 0);
    }

    @Test
    public void baseSalaryKeepsEveryChangeAsHistory() {
        assertEquals(0.0, pdm.getLatestBasicSalary().getBasicSalary(), 0);
        // With no rows stored, both reads give a salary of 0.0.
        assertEquals(0.0, pdm.getBasicSalary(day(0)).getBasicSalary(), 0);

        assertTrue(pdm.saveBasicSalary(new BasicSalary(null, 3000.0, "1970-01-01")));
        assertNotNull(lastEvent(1118484));
        // As BasicSalaryActivity does: the latest loaded, changed, given a date, saved.
        BasicSalary latest = pdm.getLatestBasicSalary();
        latest.setBasicSalary(3500.0);
        latest.setEffectiveDate(day(-5));
        assertTrue(pdm.saveBasicSalary(latest));

        assertEquals(3000.0, pdm.getBasicSalary(day(-6)).getBasicSalary(), 0);
        assertEquals(3500.0, pdm.getBasicSalary(day(-5)).getBasicSalary(), 0);
        // An empty date gives the latest salary, the same as getLatestBasicSalary.
        assertEquals(3500.0, pdm.getBasicSalary("").getBasicSalary(), 0);
        assertEquals(3500.0, pdm.getLatestBasicSalary().getBasicSalary(), 0);
        List<BasicSalary> list = pdm.getBasicSalaryList(); // the 1970 baseline is left out
        assertEquals(1, list.size());
        assertEquals(day(-5), list.get(0).getEffectiveDate());
    }

    /** The cycle starting on day `start` that holds today, moved by adjust months. */
    private static String[] expectedCycle(int start, int adjust) {
        // Example: if today is the 10th and start is 26, the 10 is below 26, so the cycle begins
        // on the 26th of last month and ends on the 25th of this month. With start 1 it runs from
        // the 1st to the month's last day, because one month later minus one day lands there.
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.DAY_OF_MONTH) < start) {
            c.add(Calendar.MONTH, -1);
        }
        c.set(Calendar.DAY_OF_MONTH, start);
        c.add(Calendar.MONTH, adjust);
        String from = DateUtils.formatDate(c.getTime());
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new String[] {from, DateUtils.formatDate(c.getTime())};
    }

    private void assertCycle(String[] expected, AttendanceCycle ac) {
        assertEquals(expected[0], ac.getStartDate());
        assertEquals(expected[1], ac.getEndDate());
    }

    @Test
    public void attendanceCycleFollowsItsStartDay() {
        // First use stores 1st to month end, whatever the adjust.
        assertCycle(expectedCycle(1, 0), pdm.getAttendanceCycle(-3));
        // The first cycle read stores start day "01".
        assertEquals("01", pdm.getAttendanceCycleStartStr());
        assertCycle(expectedCycle(1, -1), pdm.getAttendanceCycle(-1));

        // updateAttendanceCycleStart returns the start it stored. Every later cycle uses the 26th
        // as its start day.
        assertEquals("26", pdm.updateAttendanceCycleStart("26"));
        assertNotNull(lastEvent(1118483));
        assertEquals("26", pdm.getAttendanceCycleStartStr());
        assertCycle(expectedCycle(26, 0), pdm.getAttendanceCycle(0));
        assertCycle(expectedCycle(26, -1), pdm.getAttendanceCycle(-1));
        assertCycle(expectedCycle(26, -2), pdm.getAttendanceCycle(-2));
        assertCycle(expectedCycle(26, 1), pdm.getAttendanceCycle(1));
    }

    @Test
    public void unsavedChangesNeverReachLaterReads() {
        addProduct("A", 2.0);
        record(day(0), "A", 3.0);
        PieceDay edited = pdm.getPieceDays(day(0)).get(0);
        edited.setPieceCount(99.0);
        // A later read still gives the saved 3.0, even though the object from the earlier read was
        // set to 99.
        assertEquals(3.0, pdm.getPieceDays(day(0)).get(0).getPieceCount(), 0);

        AttendanceCycle current = pdm.getAttendanceCycle(0);
        String start = current.getStartDate();
        pdm.getAttendanceCycle(-1);
        // A later cycle lookup leaves the start date of a cycle returned earlier unchanged.
        assertEquals(start, current.getStartDate());
    }

    @Test
    public void statisticsSumCountsAndMoneyPerProductOverTheCycle() {
        addProduct("A", 2.0);
        addProduct("B", 1.5);
        record(day(-1), "A", 3.0, "B", 10.0);
        record(day(-2), "A", 4.0);
        record(day(-20), "A", 100.0); // outside the cycle
        AttendanceCycle ac = cycle(day(-5), day(0));

        ArrayList<StatisticsItem> counts = pdm.getPieceCountStatistics(ac);
        assertEquals(2, counts.size());
        assertEquals("B", counts.get(0).getPieceName());
        assertEquals(10.0, counts.get(0).getSums(), 0);
        // B is 10 pieces. A is 3 + 4 = 7, and its day -20 record falls outside the day -5 to day 0
        // cycle. B, with the larger sum, comes first.
        assertEquals(7.0, counts.get(1).getSums(), 0);

        ArrayList<StatisticsItem> money = pdm.getPieceMoneyStatistics(ac);
        assertEquals("B", money.get(0).getPieceName());
        assertEquals(15.0, money.get(0).getPiecePriceAll(), 1e-9);
        // B is 10 x 1.5 = 15.0 and A is 7 x 2.0 = 14.0, so B again comes first.
        assertEquals(14.0, money.get(1).getPiecePriceAll(), 1e-9);
    }

    @Test
    public void monthSalaryKeepsOneRowPerMonth() {
        pdm.saveMonthSalary("2024-05", "100.00", "80.00", "40");
        pdm.saveMonthSalary("2024-05", "120.00", "90.00", "45");
        pdm.saveMonthSalary("2024-06", "10.00", "10.00", "5");
        List<MonthSalary> rows = new PieceDbSession().daoSession.getMonthSalaryDao().loadAll();
        // A second save for the same month overwrites its row with the newer values instead of
        // adding one. Two months give two rows.
        assertEquals(2, rows.size());
        assertEquals("120.00", rows.get(0).getMonthIncome());
        assertEquals("45", rows.get(0).getMonthPieceCount());
    }

    @Test
    public void pendingDataMeansAProductValidTodayOrARecordedDay() {
        assertFalse(pdm.hasPendingData());
        addProduct("A", 2.0);
        // A product valid today counts as pending data by itself, with no recorded counts.
        assertTrue(pdm.hasPendingData());
        pdm.invalidatePieceItem(pdm.getPieceItems().get(0));
        // Invalidating a product that has no counts today ends it today, and nothing pending
        // remains.
        assertFalse(pdm.hasPendingData());
    }
}
