package kotlin.coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Wraps a suspend function with receiver in a continuation bound to the given context: the first
 * resume runs the function on the receiver, the second one returns the result it had suspended with.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).createContextReceiverContinuation(
    receiver: R,
    completion: Continuation<T>,
    context: CoroutineContext
): Continuation<Any?> =
    object : ContinuationImpl(completion as Continuation<Any?>, context) {
        // Counts resumes: 0 runs the function, 1 returns its result, anything later fails.
        private var label = 0

        override fun invokeSuspend(result: Result<Any?>): Any? =
            when (label) {
                // The call returns either a value or the suspension marker, which invokeSuspend
                // passes on unchanged.
                0 -> {
                    label = 1
                    // A failure delivered with the first resume is rethrown before the receiver
                    // function starts.
                    result.getOrThrow()
                    (this@createContextReceiverContinuation as (R, Continuation<T>) -> Any?)
                        .invoke(receiver, this as Continuation<T>)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
    }
