/*
 * Hides and shows the child view of a CoordinatorLayout by sliding it down by its own height or
 * back to zero. This follows vertical nested scrolls that come from the view with id srcHome. A
 * positive dy (content moving up) hides it and a negative dy shows it. Each animator is built on
 * first use and then reused.
 */
package com.dalvario.piecemain.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalvario.piecemain.R;

/**
 * @ Description:
 * <pre>
 *     当recyclerview向上滑动时，隐藏bottomnav，向下滑动时显示
 * </pre>
 */
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Only an axes value exactly equal to vertical is accepted. Returning false means no
        // pre-scroll callbacks arrive for that scroll.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL; //滑动的方向
    }


    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        // Nothing is written to consumed, so the scrolling view still gets the full scroll
        // distance.
        if (target.getId() == R.id.srcHome) {
            if (dy > 0) {
                if (hideAnimator == null) {
                    // The end value is the child's height at the moment the animator is first
                    // built, and it is kept for later runs.
                    hideAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, child.getHeight()).setDuration(200);
                }
                // Starts only from the fully shown position, so a stream of positive dy events
                // doesn't restart the slide partway.
                if (!hideAnimator.isRunning() && child.getTranslationY() <= 0) {
                    hideAnimator.start();
                }
            } else if (dy < 0) {
                if (showAnimator == null) {
                    showAnimator = ObjectAnimator.ofFloat(child, "translationY", child.getHeight(), 0).setDuration(200);
                }
                // Starts only from the fully hidden position, the mirror of the hide check.
                if (!showAnimator.isRunning() && child.getTranslationY() >= child.getHeight()) {
                    showAnimator.start();
                }
            }
        }
    }
}
