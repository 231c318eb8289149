/*
 * Runs one UI action chosen by `kind`: for kind 3 it clears the padding on the first child of the
 * target Activity's decor view. Every other kind does nothing, including the no-argument default
 * of kind 4 with a null target.
 */
package app.dispatch2

import android.text.TextUtils
import android.view.ViewGroup
import androidx.work.impl.workers.ConstraintTrackingWorker
import android.app.Activity
import app.webclient.WindowClient
import android.app.Service
import com.tencent.connect.common.AssistActivity
import com.tms.sdk.DefaultDialog
import me.dkzwm.widget.srl.TwoLevelSmoothRefreshLayout
import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

class DispatchRunnable(val kind: Int, var target: Any?) : Runnable {

    constructor() : this(4, null)

    override fun run() {
        when (kind) {
            3 -> {
                // The cast fails unless `target` is a non-null Activity, so kind 3 must be built
                // with one.
                val host = target as Activity
                // Each early return skips the padding change quietly when the window, decor view
                // or first child is missing.
                val window = host.window ?: return
                val decor = window.decorView ?: return
                val child = (decor as ViewGroup).getChildAt(0) ?: return
                child.setPadding(0, 0, 0, 0)
            }
        }
    }

}
