/*
 * Dismiss callback whose action depends on mode. Mode 0 takes the FirstCheckActivity reached
 * through a PolicyDialog, launches a main-thread coroutine that runs a TimePickerAction wrapping
 * it, and then writes a config. Any other mode treats ref as a BarcodeActivity and resumes its
 * scanner view.
 */
package app.dialogs

import android.content.DialogInterface
import app.common.PushLaunchBlock
import app.common.PushManager2
import app.dispatch.TaggedDelegate
import app.message.ConfigManager
import app.timepicker.TimePickerAction
import app.ui.LambdaAction
import app.ui.binding.ScannerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m.ssgdfm.com.presentation.intro.FirstCheckActivity
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity

class DismissListener(
    @JvmField val mode: Int,
    @JvmField val ref: Any
) : DialogInterface.OnDismissListener {
    override fun onDismiss(p0: DialogInterface?) {
        when (mode) {
            0 -> {
                // Mode 0 expects a PolicyDialog whose target is a TaggedDelegate targeting
                // FirstCheckActivity.
                val first = (ref as PolicyDialog).target as TaggedDelegate

                // The casts above and here throw ClassCastException if ref does not have this
                // exact nesting.
                val action = LambdaAction(7, first.target as FirstCheckActivity)
                // The scope is created here and not kept, so the launched work is not tied to the
                // dialog's or activity's lifetime.
                CoroutineScope(Dispatchers.Main).launch(block = PushLaunchBlock(TimePickerAction(action), null))
                // This runs as soon as launch returns, so it does not wait for the coroutine to
                // finish.
                ConfigManager(PushManager2.application).setConfig(true, false, app.request.RequestCallbacks(10))
            }
            else -> {
                ((ref as BarcodeActivity).binding as ScannerBinding).scannerView.resume()
            }
        }
    }
}
