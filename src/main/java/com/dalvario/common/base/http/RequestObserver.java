/*
 * Receives Result items from a Retrofit Rx call and routes them to an OnRequestCallback. A
 * code-200 result goes to both onSuccess overloads, and any other code or a thrown error goes to
 * both onFailure overloads. When setKey names a cache key, onStart first replays the FileCache
 * entry through onCache, and each success overwrites that entry with the whole Result as Gson
 * JSON.
 */
package com.dalvario.common.base.http;

import com.dalvario.common.cache.FileCache;
import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Description:把Result按code分发给OnRequestCallback；设置了key时，订阅时先回放缓存，成功后更新缓存
 */
public class RequestObserver<T> extends DisposableObserver<Result<T>> {
    private final OnRequestCallback<T> callback;
    private String key;

    public RequestObserver(OnRequestCallback<T> callback) {
        this.callback = callback;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void onStart() {
        // setKey must run before subscribing, because onStart reads the key at subscription. A
        // null key or a missing cache entry skips onCache.
        String cache = key == null ? null : FileCache.getInstance().readCached(key);
        if (cache != null) {
            callback.onCache(cache);
        }
    }

    @Override
    public void onNext(Result<T> result) {
        if (result.isSuccess()) {
            if (key != null) {
                FileCache.getInstance().put(key, new Gson().toJson(result));
            }
            callback.onSuccess(result.getResults());
            callback.onSuccess(result.getResults(), result);
        } else {
            callback.onFailure(result.getCode(), result.getMessage());
            callback.onFailure(result.getMessage(), result);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors that are not HTTP errors, such as a network failure, report code -1.
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        callback.onFailure(code, e.getMessage());
        callback.onFailure(e.getMessage(), e);
    }

    @Override
    public void onComplete() {
    }
}
