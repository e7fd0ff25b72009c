package com.dalvario.piecemain.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;


import java.math.BigDecimal;

/**
 * A number text that counts from its old value up (or down) to the new one.
 */
public class NumberAnimTextView extends AppCompatTextView {
    private static final long DURATION = 800;
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the numbers between from and to, with as many decimals as to has, and ends on to
     * itself. Text that is not a number is shown at once.
     */
    public void animateNumber(String from, final String to) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal start;
        final BigDecimal end;
        try {
            start = new BigDecimal(from);
            end = new BigDecimal(to);
        } catch (RuntimeException e) {
            setText(to);
            return;
        }
        final int scale = Math.max(end.scale(), 0);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (fraction >= 1f) {
                    setText(to);
                } else {
                    BigDecimal value = start.add(end.subtract(start).multiply(new BigDecimal(fraction)));
                    setText(value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
                }
            }
        });
        animator.start();
    }
}
