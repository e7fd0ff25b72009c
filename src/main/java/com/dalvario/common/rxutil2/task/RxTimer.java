/*
 * Schedules three kinds of work: an RxTask whose doInBackground runs on the io scheduler and whose
 * onResult runs on the Android main thread, a UITask posted to the main thread, and a per-second
 * counter that feeds a TimerObserver. Each method returns a Disposable that stops the work.
 * doTask, executeTask, executeUiTask, runTask, countDown and the int overload of execute only
 * forward to these three.
 */
package com.dalvario.common.rxutil2.task;

import com.dalvario.common.rxutil2.task.base.RxTask;
import com.dalvario.common.rxutil2.task.observer.timer.TimerObserver;
import com.dalvario.common.rxutil2.task.ui.UITask;
import com.dalvario.common.util.Logger;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程与计时工具：后台任务在 io 线程执行、结果回到主线程；主线程任务；每秒一次的计时器
 */
public class RxTimer {

    private static final String TAG = "RxTimer";

    /**
     * 后台任务：doInBackground 在 io 线程，onResult 在主线程。
     * 出错时只记日志，不回调 onResult。
     */
    public static <T, R> Disposable execute(final RxTask<T, R> task) {
        // An error in doInBackground is logged and onResult is skipped. Disposing before the
        // result arrives also skips onResult.
        return Flowable.just(task)
                .observeOn(Schedulers.io())
                // a one-item list carries a null result, which rx items cannot be
                .map(t -> Collections.singletonList(t.doInBackground(t.getInData())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<R> result) -> task.onResult(result.get(0)),
                        e -> Logger.error(TAG, String.valueOf(e)));
    }

    public static <T, R> Disposable doTask(RxTask<T, R> task) {
        return execute(task);
    }

    public static <T, R> Disposable executeTask(RxTask<T, R> task) {
        return execute(task);
    }

    /**
     * 主线程任务
     */
    public static <T> Disposable execute(final UITask<T> task) {
        // scheduleDirect posts the task even when already on the main thread, so it runs later
        // rather than inline.
        return AndroidSchedulers.mainThread().scheduleDirect(() -> task.doInUIThread(task.getInData()));
    }

    public static <T> Disposable executeUiTask(UITask<T> task) {
        return execute(task);
    }

    public static <T> Disposable runTask(UITask<T> task) {
        return execute(task);
    }

    /**
     * 计时器：每秒在主线程回调一次 next(1..count)，count 次后 complete
     */
    public static Disposable schedule(int count, final TimerObserver observer) {
        // intervalRange(1, count, 1, 1 s) emits 1 to count one second apart, starting after one
        // second, then completes. For example, count 3 gives next(1), next(2) and next(3) at 1, 2
        // and 3 seconds, then complete.
        return Flowable.intervalRange(1, count, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer::next, e -> Logger.error(TAG, String.valueOf(e)), observer::complete);
    }

    public static Disposable countDown(int count, TimerObserver observer) {
        return schedule(count, observer);
    }

    public static Disposable execute(int count, TimerObserver observer) {
        return schedule(count, observer);
    }
}
