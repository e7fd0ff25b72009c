/*
 * A UITask whose doInUIThread passes the input data to onTimer, so subclasses implement onTimer
 * instead.
 */
package com.dalvario.common.rxutil2.task.callback;

import com.dalvario.common.rxutil2.task.ui.UITask;

/**
 * 主线程任务（同 UITask），钩子为 onTimer
 */
public abstract class TimerCallback<T> extends UITask<T> {

    public TimerCallback(T inData) {
        super(inData);
    }

    public abstract void onTimer(T t);

    @Override
    public void doInUIThread(T t) {
        onTimer(t);
    }
}
