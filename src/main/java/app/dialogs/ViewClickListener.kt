/*
 * Click handler whose action depends on mode. Mode 0 dismisses a PolicyDialog, mode 1 makes a
 * SettingActivity go back, and any other mode closes an AnimFABCustomView. Closing stops the
 * animator that belongs to the view's type and hides the view. It then sets the shared app-state
 * flag marking the FAB closed and finally notifies the view's close listener.
 */
package app.dialogs

import android.content.res.Resources
import android.view.KeyEvent
import android.view.View
import util.ViewBinder
import m.ssgdfm.com.presentation.setting.SettingActivity
import m.ssgdfm.com.ui.views.AnimFABCustomView

class ViewClickListener(
    @JvmField val ref: KeyEvent.Callback,
    @JvmField val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                (ref as PolicyDialog).dismiss()
            }
            1 -> {
                (ref as SettingActivity).onBackPressed()
            }
            else -> {
                val view = ref as AnimFABCustomView
                // Cleared first, so the view already reports collapsed while its animations are
                // being stopped.
                view.expanded = false

                // Handle animation based on the type
                when (view.type) {
                    AnimFABCustomView.Type.A -> {
                        view.bounceAnimator?.cancel()
                        view.bounceAnimator?.end()
                    }

                    AnimFABCustomView.Type.B -> {
                        view.entranceAnimator?.cancel()
                        view.entranceAnimator?.end()

                        // fabSize is scaled by the system display density and used as a leftward
                        // translation. For example, fabSize 56 at density 3.0 gives 168, so the
                        // view slides 168 px left while rotating back to 0.
                        val rotationValue = (view.fabSize *
                                Resources.getSystem().displayMetrics.density).toInt()
                        view.animate()
                            .rotation(0f)
                            .translationX((-rotationValue).toFloat())
                    }

                    else -> {
                        view.pulseAnimator?.cancel()
                        view.pulseAnimator?.end()
                        // Only the default type has a ring view, and it is hidden here along with
                        // the view itself.
                        view.ringView?.visibility = View.INVISIBLE
                    }
                }

                // Set visibility to INVISIBLE
                view.visibility = View.INVISIBLE

                // Set before the close listener runs, so the listener already sees the FAB as
                // closed.
                ViewBinder.appState().fabClosed = true

                // Invoke close listener if available
                val closeListener = view.closeListener
                if (closeListener != null) {
                    closeListener.closeView()
                }
            }
        }
    }
}
