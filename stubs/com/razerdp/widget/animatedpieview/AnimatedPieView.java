// Stand-in for AnimatedPieView (com.razerdp): draws the config's slices as a pie (or a ring, with a stroke
// width) clockwise from the top, each as its share of the total, sweeping in over the configured duration;
// with drawText each labelled slice gets a dot, a guide line out from its middle and its label by the line.
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's AnimatedPieView, where a touched slice can be selected and stand out, this
 * stub overrides no touch handling, so touching a slice does nothing.
 */
public class AnimatedPieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimatedPieViewConfig config;
    private ValueAnimator animator;
    private float progress;

    public AnimatedPieView(Context context) {
        super(context);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the pie of config, animating from nothing. */
    public void start(AnimatedPieViewConfig config) {
        this.config = config;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(config.duration);
        animator.setInterpolator(config.interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** The slices of the config last started, in order (none before the first start). */
    public List<SimplePieInfo> getSlices() {
        return config == null ? Collections.<SimplePieInfo>emptyList() : config.slices;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (config == null) return;
        double total = 0;
        for (SimplePieInfo slice : config.slices) total += Math.max(0, slice.getValue());
        if (total <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = config.radius > 0 ? config.radius : Math.min(cx, cy) * config.radiusRatio;
        float inset = config.strokeWidth > 0 ? config.strokeWidth / 2f : 0;
        RectF oval = new RectF(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        float drawn = 360f * progress;
        float start = -90f;
        for (int i = 0; i < config.slices.size(); i++) {
            SimplePieInfo slice = config.slices.get(i);
            float sweep = (float) (Math.max(0, slice.getValue()) / total * 360);
            float visible = Math.min(sweep, drawn - (start + 90f));
            if (visible > 0) {
                paint.setColor(slice.getColor());
                paint.setStyle(config.strokeWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
                paint.setStrokeWidth(config.strokeWidth);
                canvas.drawArc(oval, start, visible, config.strokeWidth <= 0, paint);
                String label = config.autoDesc.get(i) ? Math.round(sweep / 3.6f) + "%" : slice.getDesc();
                if (config.drawText && visible == sweep && !TextUtils.isEmpty(label)) {
                    drawLabel(canvas, cx, cy, radius, start + sweep / 2, slice.getColor(), label);
                }
            }
            start += sweep;
        }
    }

    private void drawLabel(Canvas canvas, float cx, float cy, float radius, float angle, int color, String label) {
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float gap = config.guidePointRadius * 2;
        float px = cx + (radius + gap) * cos, py = cy + (radius + gap) * sin;
        float bx = cx + (radius + gap * 5) * cos, by = cy + (radius + gap * 5) * sin;
        paint.setTextSize(config.textSize);
        float ex = bx + (cos >= 0 ? 1 : -1) * (paint.measureText(label) + config.textMargin);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(px, py, config.guidePointRadius, paint);
        paint.setStrokeWidth(config.guideLineWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(px, py, bx, by, paint);
        canvas.drawLine(bx, by, ex, by, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.textColor);
        paint.setTextAlign(cos >= 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float ty = config.textGravity == AnimatedPieViewConfig.ABOVE
                ? by - config.textMargin - paint.descent() : by + config.textMargin - paint.ascent();
        canvas.drawText(label, ex, ty, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.end();
        super.onDetachedFromWindow();
    }
}
