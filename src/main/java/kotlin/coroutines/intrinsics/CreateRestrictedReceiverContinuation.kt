package kotlin.coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Wraps a suspend function with receiver in a restricted continuation: the first resume runs the
 * function on the receiver, the second one returns the result it had suspended with.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).createRestrictedReceiverContinuation(
    receiver: R,
    completion: Continuation<T>
): Continuation<Any?> =
    object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
        private var label = 0

        override fun invokeSuspend(result: Result<Any?>): Any? =
            when (label) {
                // Runs the function with the receiver captured at creation as first argument and
                // this continuation as second.
                0 -> {
                    // Set before the call so that, once the function suspends, the next resume
                    // takes the result branch.
                    label = 1
                    result.getOrThrow()
                    (this@createRestrictedReceiverContinuation as (R, Continuation<T>) -> Any?)
                        .invoke(receiver, this as Continuation<T>)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
    }
