/*
 * Tests for the shared widgets, run under Robolectric. Each test gets a fresh Activity from setUp,
 * places a widget in it and drives it with clicks or with MotionEvents built by touch. The idle
 * helper moves the main looper's clock forward, so layout passes, click-interval timing and settle
 * or zoom animations run only when a test calls it. showList is shared by the list tests: it binds
 * rows, attaches the listener and lays the list out before returning.
 */
package com.dalvario.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvario.common.NoDoubleClickListener;
import com.dalvario.common.widget.srecyclerview.SRecyclerView;
import com.dalvario.common.widget.srecyclerview.SViewHolder;
import com.dalvario.common.widget.srecyclerview.adapter.SimpleAdapter;
import com.dalvario.common.widget.srecyclerview.touch.ItemTouchCallback;
import com.dalvario.common.widget.srecyclerview.touch.SimpleItemTouchCallback;
import com.dalvario.common.widget.ximageview.XImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every main-looper task due within the given time and advances the clock by that much. A
     * value of 0 only flushes work that is already due, such as a pending layout pass.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // The down time is 0 and only the event time changes, so each call stands alone and the
        // widget sees only the timestamps the test passes in. The event is recycled right after
        // the synchronous dispatch.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void noDoubleClickDropsRepeatsWithinTheInterval() {
        List<View> clicks = new ArrayList<>();
        View button = new View(activity);
        button.setOnClickListener(new NoDoubleClickListener(clicks::add));
        button.performClick();
        // The second click comes 100 ms before the interval ends. The third comes exactly
        // MIN_CLICK_INTERVAL after the first and is accepted. This shows the window is timed from
        // the last accepted click: the dropped click does not restart it, or the third click would
        // be only 100 ms after it.
        idle(NoDoubleClickListener.MIN_CLICK_INTERVAL - 100);
        button.performClick();
        assertEquals(1, clicks.size());
        idle(100);
        button.performClick();
        assertEquals(2, clicks.size());
    }

    private SRecyclerView showList(List<String> items, SRecyclerView.OnItemClickListener listener) {
        SRecyclerView list = new SRecyclerView(activity);
        // convert receives the data position, so row "b" shows "1:b". The text lets the test tell
        // which row a child view belongs to.
        list.setAdapter(new SimpleAdapter<String>(items, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(SViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, position + ":" + item);
            }
        });
        list.setItemClickListener(listener);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both sides, so all rows fit and become
        // children. The idle(0) that follows runs the layout that creates them.
        activity.setContentView(list, new ViewGroup.LayoutParams(-1, -1));
        idle(0);
        return list;
    }

    @Test
    public void itemClickReportsTheRowPositionPastHeaderAndFooter() {
        List<Integer> clicked = new ArrayList<>();
        SRecyclerView list = showList(Arrays.asList("a", "b", "c"), (view, position) -> clicked.add(position));
        TextView header = new TextView(activity);
        list.addHeaderView(header);
        list.addFooterView(new TextView(activity));
        idle(0);

        // Five children means header, three rows and footer. Child 2 is the second row. It reports
        // position 1 rather than 2 because the header is not counted, and the footer click at
        // child 4 reports nothing.
        assertEquals(5, list.getChildCount());
        assertEquals(header, list.getChildAt(0));
        assertEquals("1:b", ((TextView) list.getChildAt(2)).getText().toString());
        list.getChildAt(2).performClick();
        list.getChildAt(4).performClick();
        assertEquals(Collections.singletonList(1), clicked);
    }

    @Test
    public void dragMovesTheItemThroughItemTouchCallback() {
        // A mutable copy is needed because onItemMove reorders it in place.
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        SRecyclerView list = showList(items, null);
        SimpleItemTouchCallback touch = new SimpleItemTouchCallback(new ItemTouchCallback() {
            @Override
            public void onItemMove(int from, int to) {
                // Moving 0 to 2: remove(0) gives [b, c], then add(2, a) gives [b, c, a]. This is
                // the order the assertion expects.
                items.add(to, items.remove(from));
                list.getAdapter().notifyItemMoved(from, to);
            }

            @Override
            public void onItemSwiped(int position) {
            }
        }, false, false);

        touch.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        assertEquals(Arrays.asList("b", "c", "a"), items);
    }

    @Test
    public void wheelSelectsTheRowItSettlesOn() {
        WheelView wheel = new WheelView(activity);
        activity.setContentView(wheel);
        // An unmodifiable list: the wheel must not change what callers hand it.
        wheel.setData(Collections.unmodifiableList(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")));
        List<String> selected = new ArrayList<>();
        wheel.setOnSelectListener((index, text) -> selected.add(index + "=" + text));
        // One row is 40dp converted to pixels with the screen density.
        float row = 40 * activity.getResources().getDisplayMetrics().density;

        long t = SystemClock.uptimeMillis();
        touch(wheel, MotionEvent.ACTION_DOWN, 50, 300, t);
        // The finger moves up two and a third rows. The touches are a second apart, so this is a
        // slow drag that leaves the wheel 2.33 rows along. The wheel settles on the nearest row,
        // index 2.
        touch(wheel, MotionEvent.ACTION_MOVE, 50, 300 - 2 * row - row / 3, t + 1000);
        touch(wheel, MotionEvent.ACTION_UP, 50, 300 - 2 * row - row / 3, t + 2000);
        // Gives the settle movement time to finish before the selection is read.
        idle(1000);
        assertEquals(2, wheel.getSelected());
        assertEquals("2", wheel.getSelectedText());
        assertEquals(Collections.singletonList("2=2"), selected);

        // setDefault changes the selection without calling the select listener, which still holds
        // only the one entry from the drag. An index of 99, past the ten entries, ends on the last
        // index, 9.
        wheel.setDefault(7);
        assertEquals("7", wheel.getSelectedText());
        wheel.setDefault(99);
        assertEquals(9, wheel.getSelected());
        assertEquals(1, selected.size());
    }

    @Test
    public void imageViewShowsTheBitmapFittedAndZoomsOnDoubleTap() {
        XImageView image = new XImageView(activity);
        activity.setContentView(image, new ViewGroup.LayoutParams(400, 800));
        idle(0);
        image.setImage(Bitmap.createBitmap(200, 1000, Bitmap.Config.ARGB_8888));

        assertTrue(image.isLoaded());
        // The view is 400x800 and the bitmap 200x1000. Fitting the width gives 400/200 = 2, and
        // the visible part is then 400/2 by 800/2 = 200x400 bitmap pixels from the top-left.
        assertEquals(2f, image.getScale(), 0.001f);
        assertEquals(new Rect(0, 0, 200, 400), image.getVisibleRect());

        long t = SystemClock.uptimeMillis();
        touch(image, MotionEvent.ACTION_DOWN, 100, 100, t);
        touch(image, MotionEvent.ACTION_UP, 100, 100, t + 50);
        // The second tap starts 100 ms after the first ends, so the pair counts as a double tap at
        // view point (100, 100).
        touch(image, MotionEvent.ACTION_DOWN, 100, 100, t + 150);
        touch(image, MotionEvent.ACTION_UP, 100, 100, t + 200);
        idle(500);
        assertEquals(4f, image.getScale(), 0.001f);
        // The tapped point is bitmap (50, 50) at scale 2 and stays under the finger at scale 4.
        // The left edge is 50 - 100/4 = 25 and the top is 25. The visible size is 400/4 by 800/4 =
        // 100x200, which gives (25, 25, 125, 225).
        assertEquals(new Rect(25, 25, 125, 225), image.getVisibleRect());
    }
}
