package com.dalvario.common.rxutil2.task.base;

/**
 * 后台任务：doInBackground 在 io 线程中执行，其结果交给主线程中的 onResult。
 * 两种写法都可以覆写：doInBackground/onResult(onPostExecute) 或 doInIOThread/doInUIThread。
 *
 * @param <T> 传入后台的数据
 * @param <R> 后台返回、交给主线程的结果
 */
public abstract class RxTask<T, R> {

    private final T inData;

    public RxTask(T inData) {
        this.inData = inData;
    }

    public T getInData() {
        return inData;
    }

    /**
     * io 线程中执行
     */
    public R doInBackground(T t) {
        return doInIOThread(t);
    }

    /**
     * doInBackground 的另一种写法
     */
    public R doInIOThread(T t) {
        return null;
    }

    /**
     * 主线程中执行
     */
    public void onResult(R r) {
        onPostExecute(r);
    }

    /**
     * onResult 的另一种写法
     */
    public void onPostExecute(R r) {
        doInUIThread(r);
    }

    /**
     * onResult 的另一种写法
     */
    public void doInUIThread(R r) {
    }
}
