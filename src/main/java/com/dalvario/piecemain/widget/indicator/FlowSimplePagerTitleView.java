/*
 * Pager title view that keeps the base class's selected and deselected handling and also draws the
 * selected title in fake bold. It toggles the flag on a paint cached at construction and posts a
 * redraw after each change.
 */
package com.dalvario.piecemain.widget.indicator;

import android.content.Context;
import android.text.TextPaint;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 导航文本
 *
 */
public class FlowSimplePagerTitleView extends SimplePagerTitleView {

    /**
     * Paint fetched once in the constructor; the bold flag set on it stays until the next
     * selection change.
     */
    private final TextPaint paint;

    public FlowSimplePagerTitleView(Context context) {
        super(context);
        paint =getPaint();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // 选中时加粗
        paint.setFakeBoldText(true);

        // 刷新文本
        postInvalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // 取消选中时不加粗
        paint.setFakeBoldText(false);

        // 刷新文本
        postInvalidate();
    }
}
