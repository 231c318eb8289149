package app.makeup

import android.view.View

/** Kind 1 hides the guide overlay of the try-on screen; any other kind shows it. */
class CameraFragmentTask(val kind: Int, val fragment: MakeupFragment) : Runnable {
    override fun run() {
        fragment.binding.guideLayout.container.visibility = if (kind == 1) View.GONE else View.VISIBLE
    }
}
