/*
 * An RxTask under another name that adds nothing, so RxTimer runs it like any RxTask.
 */
package com.dalvario.common.rxutil2.task.callback;

import com.dalvario.common.rxutil2.task.base.RxTask;

/**
 * 后台任务（同 RxTask）：后台执行，结果在主线程返回
 */
public abstract class TaskCallback<T, R> extends RxTask<T, R> {

    public TaskCallback(T inData) {
        super(inData);
    }
}
