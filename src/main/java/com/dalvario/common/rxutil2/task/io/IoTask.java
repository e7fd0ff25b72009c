package com.dalvario.common.rxutil2.task.io;

import com.dalvario.common.rxutil2.task.base.RxTask;

/**
 * io 线程任务（同 RxTask）：doInBackground 在 io 线程执行，onResult 在主线程
 */
public abstract class IoTask<T, R> extends RxTask<T, R> {

    public IoTask(T inData) {
        super(inData);
    }
}
