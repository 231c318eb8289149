/*
 * Floating button overlay made of an icon, a white pulsing ring behind it, a close dot at the top
 * end, and three animator sets. The bounce set hops the view twice, the entrance set fades it in,
 * wiggles it, tilts it and slides it, and the pulse set grows and fades the ring while the icon
 * breathes. close fades the view out, ends all three sets, hides it and restores its opacity. type
 * decides the flag that the close listener receives.
 */
package m.ssgdfm.com.ui.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import app.config.CircleView
import app.config.FabAnimationListener
import app.dialogs.ViewClickListener
import fab.FabCloseListener
import m.ssgdfm.com.R

class AnimFABCustomView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0) {
    val fabSize: Int = 40
    var expanded = false
    val icon: ImageView
    val ringView: View
    var closeListener: FabCloseListener? = null
    val entranceAnimator: AnimatorSet
    val pulseAnimator: AnimatorSet
    val bounceAnimator: AnimatorSet

    enum class Type {
        A, B, C
    }

    var type: Type? = null


    fun setFabCloseListener(fabCloseListener: FabCloseListener) {
        closeListener = fabCloseListener
    }

    /**
     * True only while the expanded flag is set and the view is visible.
     */
    fun isOpen(): Boolean = expanded && visibility == VISIBLE

    /** Fades the button out over [duration] ms and stops its animators. */
    fun close(duration: Long) {
        expanded = false
        // The end action hides the view and resets alpha to 1, so the next time it is shown it is
        // opaque. Ending the pulse set is needed because its animators repeat forever.
        animate().alpha(0f).setDuration(duration).withEndAction {
            bounceAnimator.end()
            entranceAnimator.end()
            pulseAnimator.end()
            visibility = INVISIBLE
            alpha = 1f
        }
    }

    companion object {
        /**
         * Extension helpers that build single-property animators. Animators with one value start
         * from the property's current value.
         */
        fun View.alpha(from: Float, to: Float): ObjectAnimator =
            ObjectAnimator.ofFloat(this, View.ALPHA, from, to)

        fun View.rotate(vararg points: Float): ObjectAnimator =
            ObjectAnimator.ofFloat(this, View.ROTATION, *points)

        fun View.moveX(vararg points: Float): ObjectAnimator =
            ObjectAnimator.ofFloat(this, View.TRANSLATION_X, *points)
    }

    val ringPaint: Paint

    init {
        icon = ImageView(context)
        addView(icon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (icon != null){
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER)
        }
        val dot1 = View(context)
        dot1.setBackgroundResource(R.drawable.dotbg)
        var params = LayoutParams(
            (16 * Resources.getSystem().displayMetrics.density).toInt(),
            (16 * Resources.getSystem().displayMetrics.density).toInt()
        )
        params.addRule(ALIGN_PARENT_END)
        params.setMargins(
            0,
            (8 * Resources.getSystem().displayMetrics.density).toInt(),
            (8 * Resources.getSystem().displayMetrics.density).toInt(),
            0
        )
        // Takes the same size, rule and margins as the dot added later, so the two overlap.
        addView(dot1, params)
        dot1.setOnClickListener {
            // Passes true for types A and B and for a null type, and false only for type C.
            closeListener?.invoke((this.type != Type.C))
        }

        // Local helpers, visible only inside init. A negative TRANSLATION_Y moves the view up.
        fun View.up(distance: Float) = ObjectAnimator.ofFloat(this, TRANSLATION_Y, -distance)
        fun View.down() = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f)

        // Truncated to whole pixels. For example, a density of 2.75 gives 27.5, which becomes 27.
        val distance = (10 * Resources.getSystem().displayMetrics.density).toInt().toFloat()

        // The set's duration overrides each child's. The sequence is a 1000 ms wait followed by
        // four 200 ms moves, 1800 ms in total.
        bounceAnimator = AnimatorSet().apply {
            duration = 200
            playSequentially(
                up(distance).apply { startDelay = 1000 },
                down(),
                up(distance),
                down(),
            )

            addListener(FabAnimationListener(this@AnimFABCustomView, this))
        }

        // The set has no duration of its own, so each child keeps its own. The total is 2000 + 400
        // + 1000 + 700 = 4100 ms.
        entranceAnimator = AnimatorSet().apply {
            var opacity = alpha(0f, 1f).apply {
                duration = 2000
                interpolator = AccelerateInterpolator()
            }
            playSequentially(
                opacity,
                rotate(0f, 10f).apply { duration = 100 },
                rotate(10f, -10f).apply { duration = 200 },
                rotate(-10f, 0f).apply { duration = 100 },
                rotate(0f, -45f).apply {
                    startDelay = 800
                    duration = 200
                },
                moveX((40 * Resources.getSystem().displayMetrics.density).toInt().toFloat()).apply {
                    startDelay = 200
                    duration = 500
                })
        }
        val ringColor = Color.parseColor("#FFFFFF")
        val ringStartRadius = (22 * Resources.getSystem().displayMetrics.density).toInt().toFloat()
        val ringEndRadius = (40 * Resources.getSystem().displayMetrics.density).toInt().toFloat()
        val strokeWidth = (2 * Resources.getSystem().displayMetrics.density).toInt().toFloat()
        var fill = false
        if ("1".equals("1")) {
            fill = false
        } else {
            fill = true
        }
        // The condition above always holds, so fill stays false and the ring is drawn as an
        // outline of strokeWidth.
        ringPaint = Paint().apply {
            this.color = ringColor
            isAntiAlias = true
            if (!fill) {
                style = Paint.Style.STROKE
                this.strokeWidth = strokeWidth
            } else {
                style = Paint.Style.FILL
                this.strokeWidth = 0f
            }
        }
        ringView = CircleView(context, ringPaint, ringStartRadius)
        // Sized to fit the largest radius plus its stroke. At density 2 that is (80 + 4) * 2 = 168
        // px.
        val ringSize: Int = ((ringEndRadius + strokeWidth) * 2).toInt()
        params =
            LayoutParams(ringSize, ringSize)
        // -1 is RelativeLayout's TRUE value for rules that take no anchor.
        params.addRule(CENTER_IN_PARENT, -1)
        addView(ringView, params)
        // The ring starts hidden, and nothing in this class makes it visible.
        ringView?.setVisibility(INVISIBLE)
        val dot = View(getContext())
        dot.setBackgroundResource(R.drawable.dotbg)
        params = LayoutParams(
            (16 * Resources.getSystem().displayMetrics.density).toInt(),
            (16 * Resources.getSystem().displayMetrics.density).toInt()
        )
        params.addRule(ALIGN_PARENT_END)
        params.setMargins(
            0,
            (8 * Resources.getSystem().displayMetrics.density).toInt(),
            (8 * Resources.getSystem().displayMetrics.density).toInt(),
            0
        )
        addView(dot, params)
        // the close dot on top: stops the animation, hides the banner and keeps it closed
        dot.setOnClickListener(ViewClickListener(this, 2))
        // The 2000 ms set duration applies to every child. Each child repeats without end, so the
        // set only stops through end(), as in close.
        pulseAnimator = AnimatorSet().apply {
            // Targets the property by name, so ObjectAnimator needs a radius setter on the ring
            // view's class.
            var radiusAnimator = ObjectAnimator.ofFloat(
                ringView, "radius",
                ringStartRadius, ringEndRadius
            ).apply { repeatCount = ObjectAnimator.INFINITE }
            var opacityAnimator2 =
                ObjectAnimator.ofFloat(ringView, View.ALPHA, 1.0f, 0.0f)
                    .apply { repeatCount = ObjectAnimator.INFINITE }
            var scaleXAnimator2 =
                ObjectAnimator.ofFloat(icon, View.SCALE_X, 0.4f, 0.6f, 0.4f).apply {
                    repeatCount =
                        ObjectAnimator.INFINITE
                }
            var scaleYAnimator2 =
                ObjectAnimator.ofFloat(icon, View.SCALE_Y, 0.4f, 0.6f, 0.4f).apply {
                    repeatCount =
                        ObjectAnimator.INFINITE
                }
            duration = 2000
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(
                radiusAnimator, opacityAnimator2,
                scaleXAnimator2, scaleYAnimator2
            )
        }
    }
}
