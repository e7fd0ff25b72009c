/*
 * Everything turns on one float, offsetY: touch handling, the settle animation and setDefault
 * write it, and onDraw reads it to place the rows. A drag moves offsetY directly, clamped to the
 * row range. On release, a fast enough velocity becomes an end point through an OverScroller; that
 * point is rounded to the nearest row and settleTo animates there. Only when that animation ends
 * unreplaced does selected change and the listener fire, and a new touch or setDefault cancels it
 * first.
 */
package com.dalvario.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of strings: five rows show, the middle one is the selection. Dragging or
 * flinging moves the rows and they settle on a row; a settled change is reported to the
 * OnSelectListener. setData/refreshData copy the given list, which is never changed. setDefault
 * selects without telling the listener.
 */
public class WheelView extends View {

    /**
     * Sets the measured height to five rows; onDraw uses VISIBLE_ITEMS / 2, which is 2 in integer
     * division, for the drawn range and the fade.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    /**
     * Row height in px, 40dp; at 2x density that is 80 px, and at rest offsetY is a multiple of
     * it.
     */
    private final int itemHeight;
    private final int minFlingVelocity;
    /**
     * Changes only in setDefault and at the end of a settle.
     */
    private int selected;
    /** Scroll position in px: item i sits in the middle when offsetY is i * itemHeight. */
    private float offsetY;
    /**
     * The y of the previous event, so a MOVE's delta is lastY minus the new y.
     */
    private float lastY;
    private VelocityTracker velocityTracker;
    /**
     * The running settle animator or null; its end callback compares itself with this field to
     * tell whether it was replaced.
     */
    private ValueAnimator settle;
    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        scroller = new OverScroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /** Shows a copy of data and selects the first row. */
    public void setData(List<String> data) {
        // The data goes in first so that setDefault(0) clamps against the new size.
        refreshData(data);
        setDefault(0);
    }

    /** Shows a copy of data and keeps the selected row where it still exists. */
    public void refreshData(List<String> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Re-clamps the old index: selected 7 with 5 new rows gives 4, and an empty list gives
        // Math.max(0, -1) = 0.
        setDefault(selected);
        // The measured width depends on the widest text, so new rows need a new layout.
        requestLayout();
    }

    /** Selects index (kept within the rows) without calling the listener. */
    public void setDefault(int index) {
        // Without this, a running settle would keep writing offsetY and could report a row after
        // this call.
        cancelSettle();
        selected = Math.max(0, Math.min(index, items.size() - 1));
        offsetY = selected * itemHeight;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    /** The selected row's text, "" when there are no rows. */
    public String getSelectedText() {
        return items.isEmpty() ? "" : items.get(selected);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows, the touch is not consumed, and settleTo never reaches items.get.
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int max = (items.size() - 1) * itemHeight;
                // With 5 rows of 80 px, max is 320; a finger moving up 30 px raises offsetY by 30,
                // bringing later rows to the middle.
                offsetY = Math.max(0, Math.min(max, offsetY + lastY - event.getY()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                float target = offsetY;
                // Upward finger motion gives negative velocity but must raise offsetY, hence
                // -velocity passed to fling.
                if (Math.abs(velocity) > minFlingVelocity) {
                    // Only the end point of a fling is used; the row settles there by animation.
                    scroller.fling(0, (int) offsetY, 0, (int) -velocity, 0, 0, 0, (items.size() - 1) * itemHeight);
                    target = scroller.getFinalY();
                    scroller.forceFinished(true);
                }
                // Rounds to the nearest row: target 250 with 80 px rows is 3.125, so row 3.
                settleTo(Math.round(target / itemHeight));
                // The tracker is recycled at the end of every gesture, and the next event obtains
                // a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Set after every event, DOWN included, so the first MOVE measures from the touch-down
        // point.
        lastY = event.getY();
        return true;
    }

    private void settleTo(int index) {
        // The clamp keeps the end row within the list.
        final int target = Math.max(0, Math.min(index, items.size() - 1));
        settle = ValueAnimator.ofFloat(offsetY, target * itemHeight);
        // Takes 150 ms plus 1 ms per pixel of travel, capped at 600 ms: 160 px takes 310 ms, and
        // 1000 px takes 600 ms.
        settle.setDuration(Math.min(600, 150 + (long) Math.abs(target * itemHeight - offsetY)));
        settle.setInterpolator(new DecelerateInterpolator());
        settle.addUpdateListener(animation -> {
            offsetY = (float) animation.getAnimatedValue();
            invalidate();
        });
        settle.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A settle that was replaced or cancelled returns here without selecting anything.
                if (settle != animation) {
                    return;
                }
                settle = null;
                // Settling back on the row already selected reports nothing.
                if (target != selected) {
                    selected = target;
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(selected, items.get(selected));
                    }
                }
            }
        });
        settle.start();
    }

    private void cancelSettle() {
        if (settle != null) {
            ValueAnimator running = settle;
            // Cleared before cancel() because cancel triggers onAnimationEnd, which must then see
            // the mismatch and return.
            settle = null;
            running.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, textPaint.measureText(item));
        }
        // Width is the widest text plus one row height of padding, and height is five rows;
        // resolveSize lets the parent's measure spec limit both.
        setMeasuredDimension(resolveSize((int) textWidth + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // One extra row beyond each side of the five is drawn so that partly visible rows appear
        // while scrolling: offsetY 240 with 80 px rows gives first = 0 and draws rows 0 to 7.
        int first = (int) (offsetY / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = Math.max(0, first); i < items.size() && i <= first + VISIBLE_ITEMS + 2; i++) {
            // A row whose i * itemHeight equals offsetY lands exactly on centerY.
            float y = centerY + i * itemHeight - offsetY;
            float distance = Math.abs(y - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? Color.parseColor("#191919") : Color.parseColor("#a1a1a1"));
            // setColor also sets the alpha, so the fade must follow it; alpha is 1 - distance / 3
            // with a floor of 0.2, giving 170 at one row away, 85 at two and 51 beyond.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (VISIBLE_ITEMS / 2 + 1))));
            // Shifting by minus half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(items.get(i), getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        // The two divider lines sit half a row above and below the centre and frame the selected
        // row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    public interface OnSelectListener {
        void onSelect(int index, String text);
    }
}
