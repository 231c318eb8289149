/*
 * Dispatches animator end and cancel events by a kind fixed at construction, casting the untyped
 * target to whatever that kind needs; kinds without a branch fall back to the adapter's empty
 * default methods.
 */
package app.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorCallback(private val kind: Int, private val target: Any?) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator?) {
        when (kind) {
            // kind 5 is in AnimatorCallback.kt.library.txt.
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        when (kind) {
            // Kind 0 expects a BaseActivity2 target and empties its bottom container once the
            // animation ends.
            0 -> (target as BaseActivity2).rootBinding.bottomContainer.removeAllViews()
            // The safe call lets kind 4 accept a null target without running anything.
            4 -> (target as Runnable?)?.run()
            // kinds 1-3, 5, 6 and the last branch are in AnimatorCallback.kt.library.txt.
            else -> super.onAnimationEnd(animation)
        }
    }
}
