package com.dalvario.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.common.R;
import com.dalvario.common.analytics.AnalyticsUtils;

/**
 * Title bar: a back arrow that sends the track event and finishes the hosting activity, a centred
 * title and a right text button (hidden until it gets a text) that sends its own event and tells
 * the listener. setTitle/setTitleText, setRightClickListener/setOnRightClickListener and
 * setTrackEvent/setBackEvent are the same setters under the names the screens use.
 */
public class BaseToolBar extends FrameLayout {

    private final TextView tvTitle;
    private final TextView tvRight;
    private String backEventId;
    private String rightEventId;
    private OnRightClickListener rightClickListener;

    public BaseToolBar(Context context) {
        this(context, null);
    }

    public BaseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_toolbar_layout, this);
        tvTitle = findViewById(R.id.common_toolbar_title);
        tvRight = findViewById(R.id.common_toolbar_right);
        findViewById(R.id.common_toolbar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackEvent(backEventId);
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackEvent(rightEventId);
                if (rightClickListener != null) {
                    rightClickListener.onRightClick();
                }
            }
        });
    }

    public BaseToolBar setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    public BaseToolBar setTitle(String title) {
        return setTitleText(title);
    }

    /** Event id sent when the back arrow is tapped. */
    public void setTrackEvent(String eventId) {
        backEventId = eventId;
    }

    public void setBackEvent(String eventId) {
        setTrackEvent(eventId);
    }

    public BaseToolBar setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
        return this;
    }

    public void setRightEnabled(boolean enabled) {
        tvRight.setEnabled(enabled);
    }

    /** Event id sent when the right button is tapped. */
    public void setRightEventId(String eventId) {
        rightEventId = eventId;
    }

    public BaseToolBar setOnRightClickListener(OnRightClickListener listener) {
        rightClickListener = listener;
        return this;
    }

    public void setRightClickListener(OnRightClickListener listener) {
        setOnRightClickListener(listener);
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
