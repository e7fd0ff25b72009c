// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line under the current tab title, lineHeight
// high and yOffset above the bottom, as wide as the title (or lineWidth in MODE_EXACTLY), moving to the next
// title as the pager scrolls (its left edge eased by startInterpolator, its right by endInterpolator), in the
// colour given for the page (the colours taken in turn).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line is lineWidth wide, centred under the title; otherwise it spans the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> titleBounds = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private int mode;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (titleBounds.isEmpty()) return;
        Rect current = titleBounds.get(Math.min(position, titleBounds.size() - 1));
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        float fromLeft = left(current), toLeft = left(next);
        float fromRight = right(current), toRight = right(next);
        float bottom = getHeight() - yOffset;
        line.set(fromLeft + (toLeft - fromLeft) * startInterpolator.getInterpolation(positionOffset), bottom - lineHeight,
                fromRight + (toRight - fromRight) * endInterpolator.getInterpolation(positionOffset), bottom);
        // The colour switches straight to this page's entry with no blending. The library's
        // indicator blends from this page's colour to the next page's colour by positionOffset.
        if (!colors.isEmpty()) paint.setColor(colors.get(position % colors.size()));
        invalidate();
    }

    private float left(Rect title) {
        // Any mode other than MODE_EXACTLY spans the title's whole bounds here, so the library's
        // wrap-content mode, which fits the line to the title's text, behaves like match-edge.
        return mode == MODE_EXACTLY ? title.exactCenterX() - lineWidth / 2 : title.left;
    }

    private float right(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() + lineWidth / 2 : title.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    public float getLineHeight() { return lineHeight; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public float getRoundRadius() { return roundRadius; }

    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }

    public float getYOffset() { return yOffset; }

    public void setYOffset(float yOffset) { this.yOffset = yOffset; }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    public Interpolator getStartInterpolator() { return startInterpolator; }

    public void setStartInterpolator(Interpolator startInterpolator) { this.startInterpolator = startInterpolator; }

    public Interpolator getEndInterpolator() { return endInterpolator; }

    public void setEndInterpolator(Interpolator endInterpolator) { this.endInterpolator = endInterpolator; }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }
}
