package com.dalvario.common.rxutil2.task.timer.callback;

import com.dalvario.common.rxutil2.task.observer.timer.TimerObserver;

/**
 * 计时器回调（同 TimerObserver）
 */
public abstract class TimerCallback implements TimerObserver {
}
