package app.insets

import android.view.Window
import android.view.WindowInsetsController
import androidx.core.view.WindowInsetsControllerCompat

/** Shows and hides the system bars of a window through impl. */
class SystemBarsController(val impl: Impl) {
    constructor(controller: WindowInsetsController) : this(Impl(WindowInsetsControllerCompat.toWindowInsetsControllerCompat(controller)))
    constructor(window: Window) : this(Impl(WindowInsetsControllerCompat(window, window.decorView)))

    class Impl(private val controller: WindowInsetsControllerCompat) {
        /** Hidden bars come back for a moment on a swipe from the edge. */
        fun applySystemBarsBehavior() {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        fun hide(types: Int) = controller.hide(types)
    }
}
