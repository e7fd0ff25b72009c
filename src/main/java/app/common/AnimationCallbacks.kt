/*
 * Forwards each Animation.AnimationListener callback to an optional lambda, doing nothing when
 * that lambda is unset. Only the end listener has a setter here.
 */
package app.common

import android.view.animation.Animation

class AnimationCallbacks: Animation.AnimationListener {

    private var repeatListener: ((Animation?)-> Unit)? = null
    private var endListener: ((Animation?)-> Unit)? = null
    private var startListener: ((Animation?)-> Unit)? = null

    /**
     * Replaces any earlier end listener, because only one is held.
     */
    fun setEndListener(listener: (Animation?)-> Unit) {
        endListener = listener
    }

    override fun onAnimationRepeat(animation: Animation?) {
        repeatListener?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animation?) {
        endListener?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animation?) {
        startListener?.invoke(animation)
    }
}
