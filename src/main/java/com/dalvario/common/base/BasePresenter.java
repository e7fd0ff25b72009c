/*
 * Base presenter that holds a view and, when given an interface class, a Retrofit api built from
 * it. Requests run through execute: subscribed on the io scheduler and observed on the Android
 * main thread. They are tracked in a lazily created CompositeDisposable so detach() can cancel
 * them and drop the view.
 */
package com.dalvario.common.base;

import com.dalvario.common.base.http.ApiClient;
import com.dalvario.common.base.http.OnRequestCallback;
import com.dalvario.common.base.http.RequestObserver;
import com.dalvario.common.util.SignUtil;
import com.dalvario.common.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Description:presenter基类
 */

public abstract class BasePresenter<A, V extends IBaseView> {
    public V view;
    //管理Disposable
    protected CompositeDisposable disposables;
    //Api对象
    protected A api;
    private Retrofit retrofit = null;

    public BasePresenter(Class mClass, V view) {
        this.view = view;
        if (mClass != null) {
            retrofit = ApiClient.retrofit();
            // With a null mClass no Retrofit instance is created and api stays null.
            api = (A) retrofit.create(mClass);
        }
    }

    /**
     * 注销
     */
    public void detach() {
        clearDisposables();

        if (view != null) {
            view = null;
        }
    }

    protected void clearDisposables() {
        if (disposables != null) {
            // clear disposes every tracked request but, unlike dispose, keeps the container usable
            // for later execute calls.
            disposables.clear();
        }
    }

    protected <T> void execute(Observable o, OnRequestCallback<T> callback) {
        execute(o, new RequestObserver<>(callback));
    }

    private <T> void execute(Observable o, RequestObserver<T> callback) {
        if (null == disposables) {
            disposables = new CompositeDisposable();
        }
        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        disposables.add(callback);
    }

    protected <T> void executeWithKey(Observable o, OnRequestCallback<T> request, String versionKey) {
        RequestObserver<T> callback = new RequestObserver<>(request);
        if (!StringUtils.isEmpty(versionKey)) {
            // Only a non-empty versionKey is signed and set on the observer; otherwise the request
            // runs as a plain execute.
            callback.setKey(SignUtil.sign(versionKey));
        }
        execute(o, callback);
    }
}
