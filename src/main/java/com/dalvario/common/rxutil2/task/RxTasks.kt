package com.dalvario.common.rxutil2.task

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RxTasks {
    companion object {

        /**
         * The emitted item is ignored; the task runs once on an io thread with t captured.
         */
        fun <T> runIoTask(t: T, ioTask: (T) -> Unit): Disposable {
            return Flowable.just(ioTask)
                    .observeOn(Schedulers.io()).subscribe(Consumer { ioTask.invoke(t) })
        }

        /**
         * The task runs once on an io thread with t as its receiver.
         */
        fun <T> execute(t: T, task: T.() -> Unit): Disposable = runIoTask(t) { it.task() }

        fun runIoTaskSimple(ioTask: () -> Unit): Disposable {
            return Flowable.just(ioTask)
                    .observeOn(Schedulers.io()).subscribe(Consumer { ioTask.invoke() })
        }

        /**
         * The timer waits on the computation scheduler, then the task runs on the main thread.
         */
        fun runDelayed(delayTime: Long, unit: TimeUnit = TimeUnit.SECONDS, task: () -> Unit): Disposable {
            return Flowable.timer(delayTime, unit)
                    .observeOn(AndroidSchedulers
                    .mainThread()).subscribe(Consumer { task.invoke() })
        }
    }

}
