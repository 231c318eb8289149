package app.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.appcompat.widget.ActionBarOverlayLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior

/**
 * Kind selects which target field is cleared when the animation ends. Only kind 5 also reacts to a
 * cancel, applying the same reset as on end.
 */
class AnimatorCallback(private val kind: Int, private val target: Any?) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator?) {
        when (kind) {
            5 -> { val owner = target as ActionBarOverlayLayout; owner.J = null; owner.k = false }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        when (kind) {
            0 -> (target as BaseActivity2).rootBinding.bottomContainer.removeAllViews()
            1 -> (target as HideBottomViewOnScrollBehavior<*>).c = null
            // The field is cleared only while it still holds this animator, so a newer animator
            // stored there in the meantime is kept.
            2 -> { val owner = target as A1.w_2; if ((owner.b as ValueAnimator?) === animation) owner.b = null }
            3 -> (target as i6.d_2).d = null
            // A null target makes the end callback do nothing.
            4 -> (target as Runnable?)?.run()
            5 -> { val owner = target as ActionBarOverlayLayout; owner.J = null; owner.k = false }
            // The checked state is applied first, then the follow-up animator starts.
            6 -> { val owner = target as p3.l_2; owner.c.isChecked = owner.j; owner.p.start() }
            else -> (target as ExpandableTransformationBehavior).b = null
        }
    }
}
