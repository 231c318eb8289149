package app.window

import android.view.Window
import androidx.core.view.WindowCompat

object WindowLayoutCompat {
    /** The window's content is laid out behind the status and navigation bars. */
    @JvmStatic
    fun layoutBehindSystemBars(window: Window) = WindowCompat.setDecorFitsSystemWindows(window, false)
}
