/*
 * LinearLayoutManager whose smoothScrollToPosition runs at a fixed speed of 150 ms per inch,
 * whatever the screen density.
 */
package com.dalvario.piecemain.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        LinearSmoothScroller smoothScroller = new
                LinearSmoothScroller(recyclerView.getContext()) {
                    //这里可以改变滑动速度(现在是每英寸 150ms)
                    @Override
                    protected float calculateSpeedPerPixel
                    (DisplayMetrics displayMetrics)

                    {
                        // Milliseconds per pixel: at 480 dpi this is 150 / 480 = 0.3125, so a 1000
                        // px scroll takes about 312 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
        smoothScroller.setTargetPosition(position);
        // A new scroller is built for every call, and it targets the given adapter position.
        startSmoothScroll(smoothScroller);
    }
}
