package kotlin.coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Wraps a suspend function in a restricted continuation: the first resume runs the function,
 * the second one returns the result it had suspended with.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> (suspend () -> T).createRestrictedContinuation(completion: Continuation<T>): Continuation<Any?> =
    object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
        private var label = 0

        override fun invokeSuspend(result: Result<Any?>): Any? =
            when (label) {
                0 -> {
                    // The label moves before the call so a resume after suspension returns the
                    // result instead of rerunning.
                    label = 1
                    // An exception passed to the first resume is rethrown and the function never
                    // runs.
                    result.getOrThrow()
                    (this@createRestrictedContinuation as (Continuation<T>) -> Any?).invoke(this as Continuation<T>)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
    }
