/*
 * Runs one deferred action picked by kind. Kind 0 checks the laid-out popup text and may reveal a
 * companion view, and any other kind reports a scheduled job as finished. The context and payload
 * are cast for each kind, so a mismatched pair throws ClassCastException when the runnable runs.
 */
package app.callbacks

import android.app.job.JobParameters
import android.content.ContextWrapper
import app.ui.binding.SwitchableTextBinding
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import m.ssgdfm.com.ui.views.IncludeBorderLineTextView

class DelayedShowRunnable(private val context: ContextWrapper, private val payload: Any, private val kind: Int) : Runnable {

    override fun run() {
        val target = payload
        val wrapper = context
        when (kind) {
            0 -> {
                wrapper as BaseActivity2
                val binding = target as SwitchableTextBinding
                val textView = binding.textView
                // layout stays null until the text view has been laid out, so this check only
                // works when run after layout, as the posted call from HomeEventHandler does.
                val layout = textView.layout
                // Reveal the extra text view only when the subtitle's last line is cut off
                if (layout != null && layout.getEllipsisCount(textView.lineCount - 1) > 0) {
                    val iconView = binding.imageView as IncludeBorderLineTextView
                    iconView.visibility = android.view.View.VISIBLE
                }
            }
            else -> {
                wrapper as JobInfoSchedulerService
                // The false argument tells the scheduler not to reschedule the job.
                wrapper.jobFinished(target as JobParameters, false)
            }
        }
    }
}
