package com.dalvario.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that forwards a click and drops the ones that follow it within
 * MIN_CLICK_INTERVAL, so repeated taps in quick succession act once. One listener shared by
 * several views keeps one clock for all of them.
 */
public class NoDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500;

    private final ClickCallback callback;
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public NoDoubleClickListener(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            callback.onNoDoubleClick(v);
        }
    }

    public interface ClickCallback {
        void onNoDoubleClick(View v);
    }
}
