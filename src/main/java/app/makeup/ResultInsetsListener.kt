/*
 * Serves MakeupFragment in two roles. As the callback for a picked image Uri, it loads a rotated
 * bitmap into the shared view model and clears the loading flag. As a one-shot window-insets
 * listener, it lifts the bottom controls above the navigation bar. The bottom bars get a minimum
 * height of 144dp plus the navigation-bar height, and the makeup view's bottom margin grows by
 * that height, after which the listener unregisters itself from the root view.
 */
package app.makeup

import android.content.res.Resources
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util.AppHelpers

class ResultInsetsListener(val host: MakeupFragment) : OnApplyWindowInsetsListener, ActivityResultCallback<Uri?> {

    override fun onActivityResult(result: Uri?) {

        // Load the picked image into the view model
        if (result != null) {
            try {
                val bitmap = AppHelpers.loadRotatedBitmap(host.requireActivity(), result)
                // A null bitmap leaves the view model and the loading flag unchanged.
                if (bitmap != null) {
                    val viewModel = host.viewModel
                    viewModel.lastBitmap = bitmap
                    viewModel.loading.value = false
                }
            } catch (e: Exception) {
                // An image that cannot be loaded is ignored
            }
        }
    }

    override fun onApplyWindowInsets(view: View, windows: WindowInsetsCompat): WindowInsetsCompat {

        fun convertDpToPx(dp: Float): Int {
            // Uses the system density; for example, 144dp at density 2.75 becomes 396px.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        val systemInsets = windows.getInsets(WindowInsetsCompat.Type.navigationBars())

        host.binding.bottomBar.secondImage.apply {
            minHeight = convertDpToPx(144f) + systemInsets.bottom
        }

        (host.binding.stateBinding.constraintLayout as ConstraintLayout).apply {
            minHeight = convertDpToPx(144f) + systemInsets.bottom
            val px = systemInsets.bottom
            // Margins are set in dp, so the pixel inset is divided back by density; for example,
            // 132px at 2.75 gives 48dp.
            val dp = px / Resources.getSystem().displayMetrics.density
            host.setBottomMarginDp(this, dp.toInt().toFloat())
        }
        host.setBottomMarginDp(host.binding.makeupView, systemInsets.bottom / Resources.getSystem().displayMetrics.density)

        // The insets are only applied once
        ViewCompat.setOnApplyWindowInsetsListener(host.binding.rootView, null)

        // The insets are returned unconsumed, so child views still receive them.
        return windows
    }

}
