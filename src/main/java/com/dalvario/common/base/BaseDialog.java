/*
 * Abstract dialog base that inflates a required layout into a fullscreen window, then creates a
 * presenter and runs initWidget() and initEvent(). The presenter is detached on every dismiss()
 * and rebuilt on the next start. A BasePresenter is therefore fresh again each time the same
 * dialog instance is shown anew.
 */
package com.dalvario.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalvario.common.R;

public abstract class BaseDialog<P> extends Dialog {

    /**
     * 内部保存的缓存View集合
     */
    protected SparseArray<View> viewCache = new SparseArray<>();

    private View contentView;

    protected P presenter;

    public Context context;

    public BaseDialog(Context context) {
        // Uses the common_bottom_dialog style; the other constructor takes any style resource.
        super(context, R.style.common_bottom_dialog);
        this.context = context;
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int contentViewId = getLayoutId();
        if (contentViewId == 0) {
            throw new NullPointerException(getClass().getSimpleName() + "没有设置资源文件");
        }
        // Inflated without a parent, so layout_ attributes on the layout root are dropped; window
        // size comes from the style or setBottomStyle().
        contentView = inflater.inflate(contentViewId, null);
        setContentView(contentView);
        // Created before initWidget and initEvent. Dialog.onCreate runs only on the first show, so
        // onStart replaces the presenter that dismiss detached when the dialog is shown again.
        presenter = createPresenter();
        initWidget();
        //init
        initEvent();
    }

    /**
     * 获取布局的XML文件并转化为View添加到Dialog中
     *
     * @return 布局View的资源ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化所显示的控件View等控件
     */
    protected abstract void initWidget();

    /**
     * 书写或init控件的相关事件
     */
    protected abstract void initEvent();

    /**
     * Makes the window full width, docked at the bottom with no decor padding. It returns this so
     * calls chain, such as dialog.setBottomStyle().show().
     */
    public BaseDialog setBottomStyle() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return this;
    }

    public P createPresenter() {
        return null;
    }



    @Override
    protected void onStart() {
        super.onStart();
        // A null view marks a presenter detached by an earlier dismiss(). A null presenter or one
        // that is not a BasePresenter is left untouched.
        if (presenter instanceof BasePresenter && ((BasePresenter) presenter).view == null) {
            presenter = createPresenter();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter instanceof BasePresenter)
            ((BasePresenter) presenter).detach();
    }
}
