// Stand-in for ImmersionBar (com.gyf.barlibrary): a status bar setting for an activity's window, or for the
// activity holding a fragment. init() lays the content out under the status bar, colours the bar (its colour
// darkened by the alpha, towards black), sets or clears the dark-font flag, and sets fitsSystemWindows on
// the content view so that it is padded below the bar or not. Each setter returns the same object.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float alpha;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** 0 keeps the colour, 1 makes it black. */
    public ImmersionBar statusBarAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float keep = 1f - alpha;
        window.setStatusBarColor(Color.argb(Color.alpha(statusBarColor),
                (int) (Color.red(statusBarColor) * keep), (int) (Color.green(statusBarColor) * keep),
                (int) (Color.blue(statusBarColor) * keep)));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = decor.findViewById(android.R.id.content);
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        root.setFitsSystemWindows(fitsSystemWindows);
        root.requestApplyInsets();
    }
}
