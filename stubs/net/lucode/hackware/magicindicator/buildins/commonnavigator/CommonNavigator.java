// Stand-in for MagicIndicator's CommonNavigator: a tab strip built from its adapter, the title views in a row
// (sharing the width in adjust mode, else scrolling so the current tab sits at the pivot) with the indicator
// drawn over them; it tells each title and the indicator how the pager scrolls and which page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final FrameLayout strip;
    private final LinearLayout titleContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private int selected;
    private int position;
    private float positionOffset;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        strip = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        strip.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        build();
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    private void build() {
        titleContainer.removeAllViews();
        if (indicator != null) strip.removeView((View) indicator);
        indicator = null;
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, params);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            strip.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(selected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View title = titleContainer.getChildAt(i);
                bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
            }
            indicator.onPositionDataProvide(bounds);
        }
        onPageScrolled(position, positionOffset);
    }

    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onLeave(i, count, positionOffset, position >= selected);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, position >= selected);
            } else {
                // On every scroll call, each title other than the two around position is told it
                // has fully left, even when nothing changed for it. The library's navigator tells
                // a title only when its leave or enter amount changes.
                title.onLeave(i, count, 1f, position >= selected);
            }
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset);
        if (!adjustMode && position < count) {
            View current = titleContainer.getChildAt(position);
            View next = titleContainer.getChildAt(Math.min(position + 1, count - 1));
            float from = (current.getLeft() + current.getRight()) / 2f;
            float to = (next.getLeft() + next.getRight()) / 2f;
            scrollView.scrollTo((int) (from + (to - from) * positionOffset - scrollView.getWidth() * scrollPivotX), 0);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }
}
