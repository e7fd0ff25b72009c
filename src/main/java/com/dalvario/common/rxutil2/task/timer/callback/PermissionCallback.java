package com.dalvario.common.rxutil2.task.timer.callback;

import com.dalvario.common.rxutil2.task.observer.timer.TimerObserver;

/**
 * 倒计时回调（同 TimerObserver）
 */
public interface PermissionCallback extends TimerObserver {
}
