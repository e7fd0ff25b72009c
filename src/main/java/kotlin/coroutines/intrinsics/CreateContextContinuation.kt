package kotlin.coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Wraps a suspend function in a continuation bound to the given context: the first resume runs
 * the function, the second one returns the result it had suspended with.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> (suspend () -> T).createContextContinuation(
    completion: Continuation<T>,
    context: CoroutineContext
): Continuation<Any?> =
    object : ContinuationImpl(completion as Continuation<Any?>, context) {
        // 0 means not started, 1 started, 2 finished; a third resume throws.
        private var label = 0

        override fun invokeSuspend(result: Result<Any?>): Any? =
            when (label) {
                0 -> {
                    label = 1
                    result.getOrThrow()
                    (this@createContextContinuation as (Continuation<T>) -> Any?).invoke(this as Continuation<T>)
                }
                1 -> {
                    label = 2
                    // The second resume carries the function's outcome: a value is returned, a
                    // failure rethrown.
                    result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
    }
