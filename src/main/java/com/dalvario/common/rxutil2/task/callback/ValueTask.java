/*
 * A UITask whose doInUIThread passes the input data to doTask, so subclasses implement doTask
 * instead.
 */
package com.dalvario.common.rxutil2.task.callback;

import com.dalvario.common.rxutil2.task.ui.UITask;

/**
 * 主线程任务（同 UITask），钩子为 doTask
 */
public abstract class ValueTask<T> extends UITask<T> {

    public ValueTask(T inData) {
        super(inData);
    }

    public abstract void doTask(T t);

    @Override
    public void doInUIThread(T t) {
        doTask(t);
    }
}
