/*
 * Animator listener that restarts a given AnimatorSet whenever an animation ends while the
 * AnimFABCustomView reports it is expanded, so the set repeats until expanded turns false.
 */
package app.config

import android.animation.Animator
import android.animation.AnimatorSet
import m.ssgdfm.com.ui.views.AnimFABCustomView

internal class FabAnimationListener(
    private val view: AnimFABCustomView,
    private val animatorSet: AnimatorSet
) :
    Animator.AnimatorListener {
    public override fun onAnimationStart(animation: Animator) {
    }

    public override fun onAnimationEnd(animation: Animator) {
        // Android calls onAnimationEnd after onAnimationCancel too, so cancelling while the view
        // is expanded also restarts the set.
        if (view.expanded) {
            animatorSet.start()
        }
    }

    public override fun onAnimationCancel(animation: Animator) {
    }

    public override fun onAnimationRepeat(animation: Animator) {
    }
}
