/*
 * Abstract activity base that sets up content, an optional presenter and optional EventBus
 * delivery, and tears them down again. onCreate locks portrait orientation and sets the content
 * view. It then registers with EventBus when useEventBus() is true, styles the status bar, creates
 * the presenter through createBiz(), and runs initWidget() and initEvent() in that order.
 * viewCache memoises id lookups until onDestroy, which also unregisters and detaches the
 * presenter. Pause and resume are reported to MobclickAgent, and every pause hides the soft
 * keyboard.
 */
package com.dalvario.common.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gyf.barlibrary.ImmersionBar;
import com.dalvario.common.R;
import com.dalvario.common.bean.Event;
import com.dalvario.common.events.EventBusHelper;
import com.dalvario.common.util.RomUtils;
import com.dalvario.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 获取直接给给View然后返回BaseActivity类
 */

public abstract class BaseActivity<P> extends AppCompatActivity implements IBaseView {

    protected Context context;
    /**
     * BasePresenter
     */
    protected P presenter;

    /**
     * 系统栏
     */
    private ImmersionBar barConfig;
    /**
     * 内部保存的缓存View集合
     */
    protected SparseArray<View> viewCache = new SparseArray<>();

    /**
     * onCreate入口
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A non-zero getLayoutId() wins. Only at 0 is createRootView() used, and a null result
        // aborts creation with an exception naming the subclass.
        if (getLayoutId() == 0) {
            View v = createRootView();
            if (v == null) {
                throw new NullPointerException(getClass().getSimpleName() + " getRootView() 方法返回的 rootView is null");
            }
            setContentView(v);
        } else {
            setContentView(getLayoutId());
        }
        // Sticky events already posted are handed over during register, before createBiz() and
        // initWidget() have run, so an onStickyEvent override cannot rely on presenter or views
        // yet.
        if (useEventBus()) {
            EventBusHelper.register(this);
        }

        //创建系统栏对象
        barConfig = ImmersionBar.with(this);
        // Only the initial styling is guarded. statusBarLight() and statusBarDark() use
        // barConfig without a null check.
        if (barConfig != null) {
            initStatusBar();
        }
        //创建所需要的相应的bizImpl
        presenter = createBiz();

        initWidget();
        //init
        initEvent();
    }

    /**
     * 初始化系统栏
     */
    protected void initStatusBar() {
        barConfig.fitsSystemWindows(true)
                .statusBarColor(R.color.common_accent)
                .init();
    }

    /**
     * 设置系统栏 - 字体颜色 浅色
     */
    protected ImmersionBar statusBarLight() {
        // Only updates the builder; the font setting takes effect when init() is called on the
        // result, as initStatusBar does.
        barConfig = barConfig.statusBarDarkFont(false);
        return barConfig;
    }

    /**
     * 设置系统栏 - 字体颜色 深色
     */
    protected ImmersionBar statusBarDark() {
        barConfig = barConfig.statusBarDarkFont(true);
        // When RomUtils.isPermissionSupported() is false, an extra statusBarAlpha(0.5f) setting is applied to
        // the bar.
        if (RomUtils.isPermissionSupported()) {
            return barConfig;
        }
        return barConfig.statusBarAlpha(0.5f);
    }

    /**
     * 使用泛型 V extends View
     *
     * @param viewId 控件的id
     * @return V extends View
     */
    public <V extends View> V getViewByID(int viewId) {
        // A miss stores null, which SparseArray.get cannot tell from an absent key, so that id is
        // searched again next time. The cast is unchecked, so a wrong target type fails with
        // ClassCastException at the caller.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (V) view;
    }

    /**
     * 设置相应的控件的监听
     *
     * @param listener View.OnClickListener
     * @param ids      int[]
     */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        if (listener == null) {
            throw new NullPointerException("BaseActivity：#.setOnClickListener()方法参数 " +
                    "(View.OnClickListener listener) 为null；#附：监听都不给,你想做啥?");
        }
        if (ids == null) {
            throw new NullPointerException("BaseActivity：#.setOnClickListener()方法参数 " +
                    "(int...ids) 为null；#附：View的资源都不给,你想给谁设置点击事件啊?");
        }
        // Ids are processed in order. One without a view makes getViewByID return null, and the
        // failure is rethrown with guidance while listeners set on earlier ids stay. An empty id
        // list does nothing.
        for (int id : ids) {
            try {
                getViewByID(id).setOnClickListener(listener);
            } catch (Exception e) {
                throw new NullPointerException("BaseActivity：#.getViewByID()方法抛NPE异常了,原因是" +
                        "setOnClickListener()方法没在initEvent()中调用或是在initWidget()方法" +
                        "被回调执行前调用了此方法");

            }
        }
    }

    /**
     * 设置相应的控件的监听
     *
     * @param listener View.OnClickListener
     * @param views    View[]
     */
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        if (listener == null) {
            throw new NullPointerException("BaseActivity：#.setOnClickListener()方法参数 " +
                    "(View.OnClickListener listener) 为null；#附：监听都不给,你想做啥?");
        }
        if (views == null) {
            throw new NullPointerException("BaseActivity：#.setOnClickListener()方法参数 " +
                    "(View... views) 为null；#附：View都不给,你想给谁设置点击事件啊?");
        }
        // A null element fails here with a plain NullPointerException, without the guidance
        // message the id variant gives.
        for (View v : views) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * 初始化所显示的控件View等控件
     */
    protected abstract void initWidget();

    /**
     * 书写或init控件的相关事件
     */
    protected abstract void initEvent();

    /**
     * onDestroy的时候清理缓存的集合
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // useEventBus() is asked again, so it should return the same answer as in onCreate for
        // registration and unregistration to pair up.
        if (useEventBus()) {
            EventBusHelper.unregister(this);
        }
        viewCache.clear();
        // From here getViewByID cannot be used, since the cache itself is gone.
        viewCache = null;
        // P has no bound in this class, so only a BasePresenter is detached, which clears its
        // requests and drops its view.
        if (presenter instanceof BasePresenter)
            ((BasePresenter) presenter).detach();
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

    /**
     * Activity的根布局View，如果子类布局设置一个根布局，如果有多个顶级View需要重写此方法
     *
     * @return View
     */
    protected View createRootView() {
        // Must be overridden when getLayoutId() stays 0, or onCreate throws.
        return null;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    protected abstract boolean useEventBus();


    /**
     * 获取布局的XML文件并转化为View添加到Activity中
     *
     * @return 布局View的资源ID
     */
    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        hideKeyboard();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus() is null when no view has focus; the exception that causes is
            // caught and printed, so onPause goes on.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showKeyBoard(final EditText editText) {
        // Each call starts its own Timer, ended once it ran. The keyboard request runs 200 ms later
        // on the Timer's thread, not on the main thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 生成相应的BasePresenter
     *
     * @return P
     */
    public P createBiz() {
        // Activities without a presenter keep this null default; onDestroy's instanceof check then
        // skips detaching.
        return null;
    }

    /**
     * 子类以 mvpBiz 读取 presenter
     */
    public P getMvpBiz() {
        return presenter;
    }

}
