/*
 * Receives RxTimer.schedule ticks: next gets 1 to count, then complete runs.
 */
package com.dalvario.common.rxutil2.task.observer.timer;

/**
 * 计时器回调：每秒一次 next，计完后 complete（都在主线程）
 */
public interface TimerObserver {

    void next(Long number);

    void complete();
}
