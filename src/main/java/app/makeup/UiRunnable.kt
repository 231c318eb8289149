/*
 * Runs one of several UI changes on a target object, chosen by kind. run0 lets CindyFaceActivity
 * lay out behind the system bars and hides the status and navigation bars. run1 hides a frame in
 * MakeupFragment. run2 hides an image in MainActivity and switches the activity to a black theme.
 * run4 only reads the id property of FirebaseInstallations.
 */
package app.makeup

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import app.client.ClientFactory
import app.insets.SystemBarsController
import app.ui.binding.RelativeWebBinding
import app.window.WindowLayoutCompat
import com.google.firebase.installations.FirebaseInstallations
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.cindyface.CindyFaceActivity
import m.ssgdfm.com.presentation.main.MainActivity

/**
 * The target type depends on kind: 0 CindyFaceActivity, 1 MakeupFragment, 2 MainActivity, and any
 * other FirebaseInstallations (kind 3 is in UiRunnable.kt.library.txt). A mismatch fails on the cast.
 */
class UiRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {

        when (kind) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            else -> run4()
        }
    }

    fun run0() {

        val activity = target as CindyFaceActivity

        // API 30 and later use the insets controller. Older versions set system UI visibility
        // flags on the root layout, with immersive sticky so that bars swiped into view hide
        // again.
        if (Build.VERSION.SDK_INT >= 30) {
            val window = activity.window
            if (Build.VERSION.SDK_INT >= 30) {
                WindowLayoutCompat.layoutBehindSystemBars(window)
            } else {
                val decorView = window.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }

            val insetsWindow = activity.window
            activity.window.decorView
            // insetsController can be null, in which case the bars are left as they are.
            val controller = if (Build.VERSION.SDK_INT >= 30) {
                insetsWindow.insetsController?.let { SystemBarsController(it) }
            } else {
                SystemBarsController(insetsWindow)
            }

            if (controller != null) {
                val impl = controller.impl
                impl.applySystemBarsBehavior()
                impl.hide(WindowInsetsCompat.Type.statusBars())
                impl.hide(WindowInsetsCompat.Type.navigationBars())
            }

        } else {
            @Suppress("DEPRECATION")
            activity.rootLayout.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    fun run1() {

        val fragment = target as MakeupFragment
        (fragment.binding.stateBinding.frameLayout as FrameLayout).visibility = View.GONE
    }

    fun run2() {

        val activity = target as MainActivity
        val binding = activity.binding
        (binding as RelativeWebBinding).secondImage.visibility = View.GONE
        // setTheme at this point affects only views inflated afterwards; views that already exist
        // keep their current style.
        activity.setTheme(R.style.Theme_CindyFace_Black)
    }

    fun run4() {

        (target as FirebaseInstallations).id
    }

}
