/*
 * Carries one fixed input value, which RxTimer.execute passes to doInUIThread on the main thread.
 */
package com.dalvario.common.rxutil2.task.ui;

/**
 * 主线程任务：把数据交给主线程中的 doInUIThread
 */
public abstract class UITask<T> {

    private final T inData;

    public UITask(T inData) {
        this.inData = inData;
    }

    public T getInData() {
        return inData;
    }

    /**
     * 主线程中执行
     */
    public abstract void doInUIThread(T t);
}
