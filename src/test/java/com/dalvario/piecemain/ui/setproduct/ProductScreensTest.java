/*
 * Robolectric tests of the product screens: the list in ProductSetActivity and its sort mode,
 * ProductAddActivity and ProductEditActivity, each checked against what PieceDataManager stores.
 * Products are put in through TestSupport.addProduct. The screens are then driven with simulated
 * taps, typed text and touch drags, and results are read back both from the views and from
 * stored(). roll and dialogOf idle the main looper themselves, so each returns only after the work
 * it triggered has had time to run. Waits use idleUntil because list loads and saves finish
 * asynchronously.
 */
package com.dalvario.piecemain.ui.setproduct;

import static com.dalvario.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.TestSupport;
import com.dalvario.common.R;
import com.dalvario.common.util.DateUtils;
import com.dalvario.piecedb.bean.PieceItem;
import com.dalvario.piecedb.data.PieceDataManager;
import com.dalvario.piecemain.ui.add.AddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    /**
     * Re-fetched in each setUp, after freshStores has run.
     */
    private PieceDataManager store;

    @Before
    public void setUp() {
        TestSupport.freshStores();
        store = PieceDataManager.getInstance();
    }

    /** A product as the add screen writes it. */
    private PieceItem add(String name, double price, String from) {
        // from is the product's effective date.
        return TestSupport.addProduct(name, price, from);
    }

    /**
     * Appends one character at a time so text watchers see each keystroke; for example, "12.34567"
     * reaches the price field as eight separate edits. The view must be an EditText or the cast
     * fails.
     */
    public static void type(View field, String text) {
        for (char c : text.toCharArray()) {
            ((EditText) field).append(String.valueOf(c));
        }
    }

    static void touch(View target, int action, float x, float y, long at) {
        // The down time is now and the event time is now plus at, so later phases carry later
        // timestamps; roll passes 0, 1000 and 3000 ms.
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, x, y, 0));
    }

    /** Drags the wheel by whole rows (positive: on to later rows) and lets it settle. */
    public static void roll(View wheel, int rows) {
        // Each row is taken as 40 dp, and the finger moves up by rows × 40 dp from y = 200 px; for
        // example, rows = 1 at density 1.5 ends at 200 − 60 = 140 px, while a negative rows value
        // moves down.
        float y = 200 - rows * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, wheel.getResources().getDisplayMetrics());
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 200, 0);
        touch(wheel, MotionEvent.ACTION_MOVE, 10, y, 1000);
        touch(wheel, MotionEvent.ACTION_UP, 10, y, 3000);
        // One second of looper time lets the wheel finish any settling it posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    public static Dialog dialogOf(View view) {
        // Advances 600 ms before the click so earlier posted work runs first; the dialog returned
        // is simply the latest one, which is an older dialog if the click opened none.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the laid-out children in screen order, so rows that are not laid out are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private String stored() {
        StringBuilder names = new StringBuilder();
        for (PieceItem item : store.getPieceItems()) {
            // Names in store order, separated by single spaces; for example, items A, B and C give
            // "A B C".
            names.append(item.getPieceName()).append(' ');
        }
        return names.toString().trim();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTodaysProductsAndOpensTheEditor() throws Exception {
        ActivityController<ProductSetActivity> c = Robolectric.buildActivity(ProductSetActivity.class).setup();
        ProductSetActivity activity = c.get();
        // Waits for the empty layout first so the initial load is done before any products are
        // added.
        idleUntil(() -> activity.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        add("衬衫", 1.5, "1970-01-01");
        add("裤子", 0.25, "1970-01-01");
        // A product whose effective date is tomorrow must not show in today's list.
        add("明天的", 2, DateUtils.getNextDay(DateUtils.getTodayDate()));
        // The list is expected to hold the new products after pause and resume.
        c.pause().resume();
        RecyclerView list = activity.findViewById(R.id.rvList);
        idleUntil(() -> list.getChildCount() == 2);
        // The product added second is listed first.
        assertEquals(Arrays.asList("裤子", "衬衫"), names(list));

        // Child 1 is the product added first, and its PieceItem must reach the editor in the
        // piece_item extra.
        list.getChildAt(1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("衬衫", ((PieceItem) edit.getSerializableExtra("piece_item")).getPieceName());
    }

    @Test
    public void sortModeDragsRowsAndDoneSavesTheOrder() throws Exception {
        add("A", 1, "1970-01-01");
        add("B", 1, "1970-01-01");
        add("C", 1, "1970-01-01");
        ProductSetActivity activity = Robolectric.buildActivity(ProductSetActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvList);
        idleUntil(() -> list.getChildCount() == 3);
        // Rows show in reverse order of adding, so C comes first.
        assertEquals(Arrays.asList("C", "B", "A"), names(list));
        View right = activity.findViewById(R.id.common_toolbar_right);
        // The toolbar right button toggles sort mode, in which each row shows its drag handle.
        right.performClick();
        ShadowLooper.idleMainLooper();
        View first = list.getChildAt(0);
        View handle = first.findViewById(R.id.ivTouch);
        assertEquals(View.VISIBLE, handle.getVisibility());
        // C's handle dragged down past both rows below it
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        // Moves in 10 px steps down to 2.5 row heights; with 100 px rows that is 26 events, from 0
        // to 250, with an idle after each one so the list can react.
        for (float dy = 0; dy <= 2.5f * first.getHeight(); dy += 10) {
            touch(list, dy == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y + dy, 0);
            ShadowLooper.idleMainLooper();
        }
        touch(list, MotionEvent.ACTION_UP, x, y + 2.5f * first.getHeight(), 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("B", "A", "C"), names(list));
        // Dragging changes only the shown order, and the store keeps C B A until sort mode is
        // left.
        assertEquals("C B A", stored());

        right.performClick();
        // Once toggled back, the button shows its sort label again.
        assertEquals("排序", text(activity, R.id.common_toolbar_right));
        // The order shown on screen is saved asynchronously after sort mode is left.
        idleUntil(() -> stored().equals("B A C"));
    }

    @Test
    public void addSavesANewProductWithItsPriceReadBack() throws Exception {
        ProductAddActivity activity = Robolectric.buildActivity(ProductAddActivity.class,
                new Intent().putExtra("entrance", "set")).setup().get();
        View save = activity.findViewById(R.id.tvSave);
        // A name made only of spaces keeps Save disabled.
        type(activity.findViewById(R.id.etName), "  ");
        assertFalse(save.isEnabled());
        type(activity.findViewById(R.id.etName), "衬衫");
        assertTrue(save.isEnabled());
        type(activity.findViewById(R.id.etPrice), "12.34567");
        // Input past four decimals is cut off, so 12.34567 stays 12.3456, and the read-back label
        // spells out each unit down to the fourth decimal.
        assertEquals("12.3456", text(activity, R.id.etPrice));
        assertEquals("12元3角4分5厘6毫", text(activity, R.id.tvPrice));

        save.performClick();
        idleUntil(activity::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("衬衫", stored());
        // The stored price must equal the cut value 12.3456 exactly, since the delta is 0.
        assertEquals(12.3456, store.getPieceItems().get(0).getPiecePrice(), 0);
    }

    @Test
    public void addRefusesAnExistingNameAndRevivesOneWithHistory() throws Exception {
        add("衬衫", 1, "1970-01-01");
        PieceItem old = add("裤子", 2, "1970-01-01");
        // The invalidated product keeps its record, so adding the same name should revive it
        // rather than create a new one.
        store.invalidatePieceItem(old);
        // With these extras, the add screen must hand off to AddActivity after saving, as checked
        // below.
        ProductAddActivity activity = Robolectric.buildActivity(ProductAddActivity.class, new Intent()
                .putExtra("isToAdd", true).putExtra("date", "2026-01-05")).setup().get();
        EditText name = activity.findViewById(R.id.etName);
        type(name, "衬衫");
        activity.findViewById(R.id.tvSave).performClick();
        idleUntil(() -> "衬衫已经存在，请更换".equals(ShadowToast.getTextOfLatestToast()));

        // setText replaces the name in a single edit, unlike type().
        name.setText("裤子");
        type(activity.findViewById(R.id.etPrice), "3");
        // dialogOf clicks Save; the dialog it returns is not used here.
        dialogOf(activity.findViewById(R.id.tvSave));
        idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2026-01-05", next.getStringExtra("date"));
        // The hand-off carries the original date along with selectNew=true and entrance=add.
        assertTrue(next.getBooleanExtra("selectNew", false));
        assertEquals("add", next.getStringExtra("entrance"));
        PieceItem revived = store.getPieceItems().get(0);
        assertEquals("裤子 衬衫", stored());
        // The revived product keeps the pieceId it had before invalidation, now at price 3, and is
        // listed first.
        assertEquals(old.getPieceId(), revived.getPieceId());
        assertEquals(3, revived.getPiecePrice(), 0);
    }

    private static ProductEditActivity editor(PieceItem item) {
        return Robolectric.buildActivity(ProductEditActivity.class, new Intent().putExtra("piece_item", item)).setup().get();
    }

    @Test
    public void editRenamesAllVersionsAndChangesThePriceFromAPastDate() throws Exception {
        String today = DateUtils.getTodayDate();
        PieceItem v2 = add("衬衫", 1.5, "1970-01-01");
        // Clearing the id and moving the effective date to yesterday gives replacePieceItem a
        // second version of the same product, priced at 2.
        v2.setId(null);
        v2.setPiecePrice(2);
        v2.setEffectiveDate(DateUtils.getPreviousDay(today));
        store.replacePieceItem(v2);
        ProductEditActivity activity = editor(store.getPieceItems().get(0));
        ((EditText) activity.findViewById(R.id.etName)).setText("T恤");
        activity.findViewById(R.id.tvSave).performClick();
        // A rename must be confirmed in a tip dialog before it is saved.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("修改后历史名称将全部更改", ((TextView) tip.findViewById(R.id.tvContent)).getText().toString());
        tip.findViewById(R.id.tvConfirm).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Looking up the old name now yields an item with id -1.
        assertEquals(-1L, (long) store.getLatestPieceItem("衬衫").getId());
        assertEquals("T恤", stored());

        ProductEditActivity priced = editor(store.getPieceItems().get(0));
        // Typing 5 after the stored 2 gives 25; Save stays disabled until a date is picked.
        type(priced.findViewById(R.id.etPrice), "5");
        View save = priced.findViewById(R.id.tvSave);
        assertFalse(save.isEnabled());
        Dialog picker = dialogOf(priced.findViewById(R.id.rl_date));
        // Rolling the year one row forward gives a future date, which confirm rejects with a
        // toast.
        roll(picker.findViewById(R.id.wheelYear), 1);
        picker.findViewById(R.id.tvConfim).performClick();
        assertEquals("不能选择将来日期", ShadowToast.getTextOfLatestToast());
        // Two rows back from there lands on last year.
        roll(picker.findViewById(R.id.wheelYear), -2);
        dialogOf(picker.findViewById(R.id.tvConfim));
        // The first four characters of today's string are the year; it is reduced by one and the
        // rest of the string is kept.
        String lastYear = (Integer.parseInt(today.substring(0, 4)) - 1) + today.substring(4);
        assertEquals(lastYear, text(priced, R.id.tv_date));
        assertTrue(save.isEnabled());
        dialogOf(save);
        idleUntil(priced::isFinishing);
        // The price change dated last year is stored as 25.
        assertEquals(25, store.getPieceItems().get(0).getPiecePrice(), 0);

        ProductEditActivity logged = editor(store.getPieceItems().get(0));
        ListView log = logged.findViewById(R.id.lvBasicLog);
        // The change log's adapter is set asynchronously, so the test waits for it before reading
        // row 0.
        idleUntil(() -> log.getAdapter() != null);
        assertEquals(View.VISIBLE, logged.findViewById(R.id.change_log).getVisibility());
        View row = log.getAdapter().getView(0, null, log);
        assertEquals("25", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
        // The regex splits the dashed date into year, month and day parts and joins them with the
        // 年, 月 and 日 characters.
        assertEquals(lastYear.replaceFirst("(....)-(..)-(..)", "$1年$2月$3日"),
                ((TextView) row.findViewById(R.id.tvEffectiveDate)).getText().toString());

        // a price typed and taken back keeps the stored date through a rename
        ProductEditActivity renamed = editor(store.getPieceItems().get(0));
        type(renamed.findViewById(R.id.etPrice), "0");
        ((EditText) renamed.findViewById(R.id.etPrice)).setText("25");
        ((EditText) renamed.findViewById(R.id.etName)).setText("Polo");
        // Captured so the wait below can tell the rename dialog apart from any older one.
        Dialog shown = ShadowDialog.getLatestDialog();
        renamed.findViewById(R.id.tvSave).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != shown);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        idleUntil(renamed::isFinishing);
        assertEquals(lastYear, store.getPieceItems().get(0).getEffectiveDate());
    }

    @Test
    public void deleteConfirmsAndReportsSuccessOnlyWhenItWorked() throws Exception {
        add("衬衫", 1, "1970-01-01");
        // The editor gets the stored item, which has an id, so the first delete succeeds.
        PieceItem stale = store.getPieceItems().get(0);
        ProductEditActivity activity = editor(stale);
        // The toolbar right button opens a delete confirmation whose title quotes the product
        // name.
        Dialog tip = dialogOf(activity.findViewById(R.id.common_toolbar_right));
        assertEquals("确认删除“衬衫”？", ((TextView) tip.findViewById(R.id.tvTitle)).getText().toString());
        tip.findViewById(R.id.tvConfirm).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(store.getPieceItems().isEmpty());

        // an item that never reached the store cannot be invalidated
        stale.setId(null);
        ProductEditActivity again = editor(stale);
        dialogOf(again.findViewById(R.id.common_toolbar_right)).findViewById(R.id.tvConfirm).performClick();
        idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
