/*
 * Callback for one request, with an empty default for every method. RequestObserver calls both
 * onSuccess overloads on success and both onFailure overloads on failure.
 */
package com.dalvario.common.base.http;

/**
 * Description:请求回调，只需重写用到的方法；BasePresenter把它包进RequestObserver订阅
 */
public interface OnRequestCallback<T> {

    default void onSuccess(T data) {
    }

    default void onSuccess(T data, Result<T> result) {
    }

    default void onFailure(int code, String msg) {
    }

    /**
     * result是失败的Result，或请求抛出的异常
     */
    default void onFailure(String msg, Object result) {
    }

    /**
     * 带key请求时，先回放上次成功返回的json
     */
    default void onCache(String cacheString) {
    }
}
