/*
 * Robolectric tests for the screen that records piece counts for one day. Each test seeds products
 * and days through the shared stores, opens AddActivity with an intent, and drives it as a user
 * would: taps on tiles, keyboard keys, dialogs and the back key. The looper is idled after each
 * action, and the tests check the views, the stored counts and the tracked events. The helpers
 * build on each other: `open` waits for the product list to load, `tap` and `keys` wait out the
 * click guard, and `openWithCount` chains them to leave one unsaved count.
 */
package com.dalvario.piecemain.ui.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvario.TestSupport;
import com.dalvario.common.util.DateUtils;
import com.dalvario.common.util.SpStore;
import com.dalvario.common.widget.WheelView;
import com.dalvario.common.widget.srecyclerview.SRecyclerView;
import com.dalvario.piecedb.bean.PieceDay;
import com.dalvario.piecedb.bean.PieceItem;
import com.dalvario.piecedb.data.PieceDataManager;
import com.dalvario.piecedb.model.HomeFatherItem;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.ui.setproduct.ProductAddActivity;
import com.dalvario.piecemain.widget.guide.AddStepOneGuide;
import com.dalvario.piecemain.widget.guide.AddStepThreeGuide;
import com.dalvario.piecemain.widget.guide.AddStepTwoGuide;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddActivityTest {
    /**
     * Read once per test instance; every date the tests compare against, such as stored days and
     * `getDate()`, is checked against this value.
     */
    private final String today = DateUtils.getTodayDate();

    @Before
    public void setUp() {
        TestSupport.freshStores();
    }

    /** As ProductSavePresenter.addProduct does. */
    private static PieceItem product(String name, double price, String effectiveDate) {
        // An effective date of 1970-01-01 makes the product count for any day shown. A later date
        // hides it on earlier days, as the date test shows with a product dated today.
        return TestSupport.addProduct(name, price, effectiveDate);
    }

    private static AddActivity open(Intent intent) throws Exception {
        // `setup()` runs the activity through create, start and resume. The list is filled
        // asynchronously, so the wait below is needed before any tile exists. `getList()` also
        // carries the trailing add tile: two products give three entries.
        AddActivity activity = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> activity.getList().size() > 0);
        settle();
        return activity;
    }

    /** Lets frames run and the 500 ms double-click guard pass. */
    private static void settle() {
        // Advances the main looper's clock, so posted and delayed work up to 600 ms ahead runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void tap(View v) {
        // Settling first lets the previous click's guard expire; settling after lets the dialogs,
        // keyboard and list updates that the click posts appear before the next assertion.
        settle();
        // `performClick` returns true only when a click listener is attached, so a tap on an inert
        // view fails the test here.
        assertTrue(v.performClick());
        settle();
    }

    private static View tile(AddActivity a, int position) {
        SRecyclerView list = a.findViewById(R.id.srcAdd);
        // The view holder must be laid out. `findViewHolderForAdapterPosition` gives null for a
        // position that is not bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Presses keyboard keys by position: 0-2 "1 2 3", 4-6 "4 5 6", 7 "+", 11 next, 12 clear, 15 confirm. */
    private static void keys(AddActivity a, int... positions) {
        GridView grid = a.findViewById(R.id.gv_keybord);
        for (int p : positions) {
            // Position and id are both `p`, with no child view; the keyboard works from the
            // position alone. Settling happens once, after the whole sequence.
            grid.performItemClick(null, p, p);
        }
        settle();
    }

    @Test
    public void opensTodayWithOneTilePerProductPlusAddTile() throws Exception {
        // The product added later comes first in the list, so 裤子 is tile 0 and 衬衫 tile 1, with the
        // add tile at 2.
        PieceItem shirt = product("衬衫", 2.5, "1970-01-01");
        product("裤子", 1, "1970-01-01");
        PieceDay day = new PieceDay(null, today, shirt.getPieceId(), 4, 0);
        ArrayList<PieceDay> days = new ArrayList<>();
        days.add(day);
        // An empty day is appended after the real ones, as the screen itself saves a day.
        days.add(new PieceDay());
        PieceDataManager.getInstance().savePieceDays(days);

        AddActivity a = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivToday).getVisibility());
        assertEquals(3, ((SRecyclerView) a.findViewById(R.id.srcAdd)).getAdapter().getItemCount());
        View first = tile(a, 1);
        assertEquals("衬衫", text(first, R.id.tvName));
        assertEquals("2.5元/件", text(first, R.id.tvPiecePreice));
        assertEquals("件数：4", text(first, R.id.tvPieceCount));
        // Income is price times count: 2.5 × 4 = 10.00.
        assertEquals("收入：10.00", text(first, R.id.tvSalary));
        assertEquals(null, tile(a, 2).findViewById(R.id.tvName)); // the add tile
    }

    @Test
    public void keyboardAddsUpNextMovesOnConfirmHidesNegativeRefused() throws Exception {
        product("衬衫", 2, "1970-01-01");
        product("裤子", 1, "1970-01-01");
        AddActivity a = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
        View keyboard = a.findViewById(R.id.keyboaord);

        // Tile 0 is 裤子 at 1 per piece, the most recently added product.
        tap(tile(a, 0));
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals("裤子", text(keyboard, R.id.tv_name));
        // Positions 0, 1, 7, 2 type "1", "2", "+", "3"; the keyboard shows the expression and its
        // value, 12 + 3 = 15.
        keys(a, 0, 1, 7, 2); // 1 2 + 3
        assertEquals("12+3", text(keyboard, R.id.ed_jisuan));
        assertEquals("15", text(keyboard, R.id.tvResult));
        // "Next" stores the result on the current product, moves the selection and keyboard to the
        // next tile (衬衫), and enables saving.
        keys(a, 11); // next
        assertEquals(15, a.getList().get(0).getPieceCount(), 0);
        assertEquals("件数：15", text(tile(a, 0), R.id.tvPieceCount));
        assertEquals("衬衫", text(keyboard, R.id.tv_name));
        assertTrue(a.getList().get(1).isSelect());
        assertTrue(a.findViewById(R.id.tvSave).isEnabled());

        ((TextView) keyboard.findViewById(R.id.ed_jisuan)).setText("3-5");
        // 3 - 5 = -2 is refused with a toast. The keyboard stays open and the product keeps its
        // count of 0.
        keys(a, 15); // confirm
        assertEquals(" 件数不能为负", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals(0, a.getList().get(1).getPieceCount(), 0);

        // Clearing first removes the rejected expression. Then 3 × 2 (衬衫's price) = 6.00, and
        // confirming closes the keyboard.
        keys(a, 12, 2, 15); // clear 3 confirm
        assertEquals(3, a.getList().get(1).getPieceCount(), 0);
        assertEquals("收入：6.00", text(tile(a, 1), R.id.tvSalary));
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    /** Opens today from Home's button and enters the first tile's count by one digit key. */
    private static AddActivity openWithCount(int digitKey) throws Exception {
        AddActivity a = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class)
                .putExtra("entrance", "button"));
        tap(tile(a, 0));
        // The key is a position, not a digit. Position 5 types "5", but position 2 types "3".
        keys(a, 12, digitKey, 15); // clear, digit, confirm
        return a;
    }

    private static double stored(String date) {
        // Takes the first day row stored for the date; in these tests that is the only product's
        // count.
        return PieceDataManager.getInstance().getPieceDays(date).get(0).getPieceCount();
    }

    @Test
    public void saveWritesTheCountsAndCloses() throws Exception {
        product("衬衫", 2, "1970-01-01");
        AddActivity a = openWithCount(5);
        // With one product at 2 per piece, the count of 5 entered makes today's home salary 5 × 2
        // = 10.
        tap(a.findViewById(R.id.tvSave));
        assertTrue(a.isFinishing());
        // Saving finishes the activity at once, but the write happens later, so the test polls the
        // store.
        TestSupport.idleUntil(() -> stored(today) == 5);
        HomeFatherItem home = PieceDataManager.getInstance()
                .getHomeFatherItems(PieceDataManager.getInstance().getAttendanceCycle(0)).get(0);
        assertEquals(today, home.getDate());
        assertEquals(10, home.getTodayPieceSalary(), 0);

        List<SensorsDataAPI.TrackedEvent> events = SensorsDataAPI.sharedInstance().getTrackedEvents();
        JSONObject record = events.get(events.size() - 1).properties;
        // The "button" entrance from the intent is reported under its label in the last tracked
        // event, together with 1 for the recorded-product property.
        assertEquals("按钮", record.getString("jijian_record_source"));
        assertEquals(1, record.getInt("jijian_jiluchanpinshu"));
    }

    @Test
    public void backWithUnsavedCountsAsksWhetherToSave() throws Exception {
        product("衬衫", 2, "1970-01-01");
        AddActivity plain = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
        plain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no counts entered, back finishes without asking.
        assertTrue(plain.isFinishing());

        AddActivity a = openWithCount(5);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存数据？", text(ask.getWindow().getDecorView(), R.id.tvContent));
        assertFalse(a.isFinishing());
        // Confirming saves the unsaved count and then finishes.
        tap(ask.findViewById(R.id.tvConfirm));
        assertTrue(a.isFinishing());
        TestSupport.idleUntil(() -> stored(today) == 5);

        AddActivity discard = openWithCount(2);
        discard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Cancelling finishes without saving. The "3" entered here, through key position 2, must
        // not replace the 5 saved before.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancle));
        assertTrue(discard.isFinishing());
        // Lets any write the cancel might have posted run before the store is checked.
        settle();
        assertEquals(5, stored(today), 0);
    }

    private static void pick(Dialog dialog, int yearIndex, int monthIndex, int dayIndex) {
        ((WheelView) dialog.findViewById(R.id.wheelYear)).setDefault(yearIndex);
        ((WheelView) dialog.findViewById(R.id.wheelMonth)).setDefault(monthIndex);
        ((WheelView) dialog.findViewById(R.id.wheeDay)).setDefault(dayIndex);
        tap(dialog.findViewById(R.id.tvConfim));
    }

    @Test
    public void anotherDateRefusesTheFutureAndAsksBeforeDroppingCounts() throws Exception {
        product("衬衫", 2, "1970-01-01");
        product("新款", 3, today);
        AddActivity a = openWithCount(5);
        // Two products are effective today (one of them dated today), plus the add tile.
        assertEquals(3, a.getList().size());

        tap(a.findViewById(R.id.llSelectDate));
        Dialog dates = ShadowDialog.getLatestDialog();
        // Picks 2030-12-31: year index 16, month index 11, day index 30. The pick is refused as a
        // future date and the picker stays open.
        pick(dates, 2030 - 2014, 11, 30);
        assertEquals("不能选择将来日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dates.isShowing());

        int lastYear = Integer.parseInt(DateUtils.getCurrentYear()) - 1;
        pick(dates, lastYear - 2014, Integer.parseInt(DateUtils.getMonth(today)) - 1, 0);
        String picked = lastYear + "-" + DateUtils.getMonth(today) + "-01";
        // Because a count is unsaved, the picked date is only applied after this second
        // confirmation; until then `getDate()` still gives today.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认后，未保存的数据将丢失", text(ask.getWindow().getDecorView(), R.id.tvContent));
        assertEquals(today, a.getDate());
        tap(ask.findViewById(R.id.tvConfirm));
        // On the earlier date the product effective from today drops out, leaving one product and
        // the add tile. The today marker hides and saving is disabled because nothing is entered.
        TestSupport.idleUntil(() -> a.getList().size() == 2);
        assertEquals(picked, a.getDate());
        assertEquals(View.GONE, a.findViewById(R.id.ivToday).getVisibility());
        assertEquals("衬衫", text(tile(a, 0), R.id.tvName));
        assertFalse(a.findViewById(R.id.tvSave).isEnabled());

        tap(a.findViewById(R.id.llSelectDate)); // nothing unsaved: no question
        // Day index 1 is the 2nd. With nothing unsaved, the pick applies straight away.
        pick(ShadowDialog.getLatestDialog(), lastYear - 2014, Integer.parseInt(DateUtils.getMonth(today)) - 1, 1);
        assertEquals(lastYear + "-" + DateUtils.getMonth(today) + "-02", a.getDate());
    }

    @Test
    public void addTileAddsAProductAndSelectsIt() throws Exception {
        product("衬衫", 2, "1970-01-01");
        AddActivity a = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
        // With one product, position 1 is the add tile, and it starts the product screen for a
        // result with the "add" entrance.
        tap(tile(a, 1));
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ProductAddActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("add", started.getStringExtra("entrance"));

        product("新款", 3, "1970-01-01"); // as ProductAddActivity saves it
        // A RESULT_OK reply reloads the list. The new product, placed first, is selected and its
        // keyboard opened.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> a.getList().size() == 3);
        settle();
        assertTrue(a.getList().get(0).isSelect());
        View keyboard = a.findViewById(R.id.keyboaord);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals("新款", text(keyboard, R.id.tv_name));
    }

    @Test
    public void firstUseShowsGuidesOneToThreeOnce() throws Exception {
        // The new-user flag is what makes the three guides appear.
        SpStore.getInstance().putBoolean("isNewUser", true); // as the first launch marks it
        product("衬衫", 2, "1970-01-01");
        AddActivity a = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));

        tap(tile(a, 0));
        AddStepOneGuide one = a.getAddStepOneStepOneGuide();
        assertTrue(one.getPopupWindow().isShowing());
        tap(one.getContentView());
        assertFalse(one.getPopupWindow().isShowing());
        tap(a.findViewById(R.id.ivGuideStepOneBg));
        assertEquals(View.GONE, a.findViewById(R.id.ivGuideStepOneBg).getVisibility());

        // Key 5 types "5" and 15 confirms; that first confirmed count brings up guide two.
        keys(a, 5, 15); // 5, confirm: guide 2 points at the add tile
        AddStepTwoGuide two = a.getAddStepOneStepTwoGuide();
        assertTrue(two.getPopupWindow().isShowing());
        // Dismissing guide two through its image opens guide three along with its background.
        tap(two.getContentView().findViewById(R.id.ivGuide));
        assertFalse(two.getPopupWindow().isShowing());
        AddStepThreeGuide three = a.getAddStepOneStepThreeGuide();
        assertTrue(three.getPopupWindow().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivGuideStepThreeBg).getVisibility());
        tap(three.getContentView());
        assertFalse(three.getPopupWindow().isShowing());

        // A second opening goes through the same steps, yet no guide objects are created, so the
        // guides show only once.
        AddActivity again = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
        tap(tile(again, 0));
        keys(again, 15);
        assertEquals(null, again.getAddStepOneStepOneGuide());
        assertEquals(null, again.getAddStepOneStepTwoGuide());
        assertEquals(null, again.getAddStepOneStepThreeGuide());
    }
}
