/*
 * A UITask whose doInUIThread passes the input data to perform, so subclasses implement perform
 * instead.
 */
package com.dalvario.common.rxutil2.task.runnable;

import com.dalvario.common.rxutil2.task.ui.UITask;

/**
 * 主线程任务（同 UITask），钩子为 perform
 */
public abstract class LocationTask<T> extends UITask<T> {

    public LocationTask(T inData) {
        super(inData);
    }

    public abstract void perform(T t);

    @Override
    public void doInUIThread(T t) {
        perform(t);
    }
}
