/*
 * Handles clicks for MainActivity by the which value fixed at construction. With 0 it opens the
 * pattern lock with an empty argument; with any other value it closes the sub web window if its
 * container is showing, and binding must then be a RelativeWebBinding or the cast throws.
 */
package app.presentation.handlers

import android.view.View
import app.ui.binding.RelativeWebBinding
import m.ssgdfm.com.presentation.main.MainActivity

class ClickListener(@JvmField val activity: MainActivity, @JvmField val which: Int) : android.view.View.OnClickListener {
    override fun onClick(v: View?) {

        with(activity) {
            when (which) {
                0 -> {
                    activity.gotoPatternLock("")
                }
                else -> {

                    // 子 Web 视图可见时关闭它
                    val subWv = (binding as RelativeWebBinding).container
                    if (subWv.visibility == View.VISIBLE) {
                        baseWebChromeClient.closeWindow()
                    }
                }
            }
        }
    }
}
