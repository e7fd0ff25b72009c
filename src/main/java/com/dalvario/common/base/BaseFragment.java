/*
 * Abstract fragment base that builds its view from getLayoutId() or createRootView(). On each view
 * creation it registers with EventBus when useEventBus() is true, creates the presenter, and calls
 * initView() and initData(). EventBus registration follows the view and is undone in
 * onDestroyView, while the last presenter is detached only in onDestroy. Events are delivered on
 * the main thread and forwarded to onEvent or onStickyEvent when not null.
 */
package com.dalvario.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvario.common.bean.Event;
import com.dalvario.common.events.EventBusHelper;
import com.dalvario.common.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:获取直接给给View然后返回BaseFragment类
 */

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected Context context;
    /**
     * BasePresenter
     */
    protected P presenter;

    /**
     * 内部保存的缓存View集合
     */
    protected SparseArray<View> viewCache = new SparseArray<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView;
        // An id of 0 requires createRootView() to be overridden; null from it throws.
        if (getLayoutId() == 0) {
            rootView = createRootView();
            if (rootView == null) {
                throw new NullPointerException(getClass().getSimpleName() + " getRootView() 方法返回的 rootView is null");
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself; passing container still applies the root's layout_ attributes.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    /**
     * get Fragment Root View
     *
     * @return View
     */
    protected View createRootView() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useEventBus()) {
            // Undone in onDestroyView, so a recreated view registers once again.
            EventBusHelper.register(this);
        }
        // A new presenter is created on each view creation, before initView and initData; the
        // one of the previous view is detached first.
        if (presenter != null)
            presenter.detach();
        // With the default createPresenter() this is null, and the null checks in onViewCreated
        // and onDestroy skip detaching.
        presenter = createPresenter();
        initView(view);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity from onCreate onward, so it is set before onCreateView and
        // onViewCreated run.
        context = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (useEventBus()) {
            // A fragment kept on the back stack without a view therefore receives no events until
            // its view is created again.
            EventBusHelper.unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Earlier presenters were already detached in onViewCreated; this releases the one of the
        // last view.
        if (presenter != null)
            presenter.detach();
    }

    /**
     * 事件处理方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null)
            onEvent(event);
    }

    /**
     * 事件处理方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(Event event) {
        // Registration in onViewCreated delivers pending sticky events right away. That happens
        // after the root view exists but before presenter, initView and initData are set up.
        if (event != null)
            onStickyEvent(event);
    }

    /**
     * 事件处理方法
     */
    protected void onEvent(Event event) {
    }

    /**
     * 事件处理方法
     */
    protected void onStickyEvent(Event event) {
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * 获取布局的XML文件并转化为View添加到Fragment中
     *
     * @return 布局View的资源ID
     */
    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 初始化所显示的控件View等控件
     */
    protected abstract void initView(View v);

    /**
     * 生成相应的BasePresenter
     *
     * @return P
     */
    public P createPresenter() {
        return null;
    }

    protected abstract void initData();

    protected abstract boolean useEventBus();

}
