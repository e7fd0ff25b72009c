/*
 * Fragment base that calls onVisibleLoad() once per instance, at the first moment the activity is
 * created and the user-visible hint is true. Every false hint calls onInvisible(). needLoad turns
 * false after the first load and is never reset.
 */
package com.dalvario.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * @des 懒加载fragment  - 只有在fragment第一次显示在屏幕上时才会去执行加载数据的操作逻辑
 */

public abstract class BaseLazyFragment<P extends BasePresenter>
        extends BaseFragment<P> {

    private boolean isViewCreated;
    private boolean needLoad = true;
    protected boolean isVisibleToUser;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        onActivityReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a true hint that arrived before onActivityCreated: tryLoadData skipped it then,
        // and this repeat call loads once isViewCreated is set.
        if (this.getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    protected void tryLoadData() {
        if (isViewCreated && isVisibleToUser && needLoad) {
            onVisibleLoad();
            needLoad = false;
        }
    }

    /**
     * 在 onActivityCreated 中回调
     */
    protected abstract void onActivityReady();

    /**
     * 当用户可见时执行
     */
    protected abstract void onVisibleLoad();

    /**
     * 当此页面不可见时
     */
    protected abstract void onInvisible();
}
