package com.dalvario.common.base.popup;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow over an inflated layout. The constructor inflates the layout, builds the window
 * and then calls initView() and initListener(), in that order, so listeners can use the views
 * found in initView().
 */
public abstract class BasePopup {

    protected Context context;
    protected View contentView;
    protected PopupWindow popupWindow;

    /**
     * @param width  window width, -1 for MATCH_PARENT or -2 for WRAP_CONTENT
     * @param height window height, likewise
     */
    public BasePopup(Context context, @LayoutRes int layoutId, int width, int height) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, width, height);
        initView();
        initListener();
    }

    public abstract void initView();

    public abstract void initListener();

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
