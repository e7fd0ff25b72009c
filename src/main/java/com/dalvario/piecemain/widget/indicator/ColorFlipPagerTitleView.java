/*
 * Pager title view that switches its text between the selected and normal colors at a threshold
 * instead of blending them. onEnter and onLeave compare the scroll fraction with changePercent,
 * while onSelected and onDeselected are left empty, so only the scroll callbacks ever set the
 * color.
 */
package com.dalvario.piecemain.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 导航文本 颜色变换PagerTitleView
 *
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    /**
     * Fraction at which the color flips; reaching it exactly counts as crossed, since both checks
     * use >=.
     */
    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // With the default 0.5, a title left at 0.6 turns back to the normal color, while one left
        // at 0.4 keeps the selected color.
        if (leavePercent >= changePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
