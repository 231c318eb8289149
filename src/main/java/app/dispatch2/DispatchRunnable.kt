package app.dispatch2

import android.text.TextUtils
import android.view.ViewGroup
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.o_2
import app.helpers.ViewBinder
import android.app.Activity
import app.refresh.RefreshFrame
import app.sdklog.ActionCallback
import app.tasks.TaskQueue
import app.webclient.OtherHolder
import app.webclient.WindowClient
import app.workconstraints.ConstraintsTracker
import app.worklisteners.FutureListener
import app.workruntime.WorkRuntime
import android.app.Service
import com.tencent.connect.common.AssistActivity
import com.tms.sdk.DefaultDialog
import me.dkzwm.widget.srl.TwoLevelSmoothRefreshLayout
import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/**
 * One runnable type whose work is picked by kind. target is cast to a different type for each
 * kind, so a kind paired with the wrong target throws ClassCastException when run.
 */
class DispatchRunnable(val kind: Int, var target: Any?) : Runnable {

    /**
     * The no-arg form selects kind 4 with a null target, which run() treats as doing nothing.
     */
    constructor() : this(4, null)

    override fun run() {
        when (kind) {
            0 -> {
                val client = target as WindowClient
                val fragment = client.owner as CameraFragment
                fragment.webView.loadUrl(fragment.url)
            }
            1 -> {
                ActionCallback.log("openSDK_LOG.AssistActivity", "onActivityResult finish delay")
                (target as AssistActivity).finish()
            }
            2 -> {
                com.baidu.android.pushservice.f_2.d()
                (target as Service).stopSelf()
            }
            3 -> {
                val host = target as Activity
                // Each lookup returns quietly when the window, decor view or first child is
                // missing, so running before layout changes nothing.
                val window = host.window ?: return
                val decor = window.decorView ?: return
                val child = (decor as ViewGroup).getChildAt(0) ?: return
                child.setPadding(0, 0, 0, 0)
            }
            4 -> {
                val frame = target as RefreshFrame?
                if (frame != null) {
                    val layout = frame as TwoLevelSmoothRefreshLayout
                    // The two-level branch runs only when j is clear, E is 2, and both D() and H()
                    // hold. Otherwise control falls through to the ordinary refresh check below.
                    if (!layout.j && layout.E == 2 && layout.D() && layout.H()) {
                        if (layout.N0 == null) {
                            return
                        }
                        val indicator = layout.O0
                        if (indicator.headerHeight <= 0) {
                            return
                        }
                        // Bit 8 of M0 is cleared once the scroll starts, so this branch runs at
                        // most once each time the bit is set.
                        if ((8 and layout.M0) > 0) {
                            layout.h0 = layout.h0 or 1
                            val minOffset = indicator.minOffset
                            var offset: Int
                            if (layout.w()) {
                                val current = layout.O0
                                // Example: ratio 0.5 with header 200 gives 100; if minOffset is
                                // 120 the offset is raised to 120.
                                offset = (current.ratio * current.headerHeight).toInt()
                                if (offset < minOffset) {
                                    offset = minOffset
                                }
                            } else {
                                offset = minOffset
                            }
                            // j is set before scrolling so later runs skip both branches below.
                            layout.j = true
                            layout.M0 = layout.M0 and 8.inv()
                            if (offset > minOffset) {
                                layout.c0.f(offset, 0)
                                return
                            }
                            layout.c0.f(offset, 0)
                            return
                        }
                    }
                    // Header refresh is tried first; the footer is tried only when the header
                    // conditions fail.
                    if (!layout.j) {
                        if (layout.D() && layout.H()) {
                            if (layout.e != null && layout.g.headerHeight > 0) {
                                layout.h0(true)
                            }
                        } else if (layout.C() && layout.G() && layout.f != null && layout.g.footerHeight > 0) {
                            layout.h0(false)
                        }
                    }
                }
            }
            5 -> run5()
            6 -> run6()
            7 -> {
                val client = target as WindowClient
                val dialog = client.owner as DefaultDialog
                // 8 is View.GONE and 0 is View.VISIBLE; the progress bar is hidden and the page is shown.
                dialog.progressBar.visibility = 8
                dialog.webView.visibility = 0
            }
            else -> {
                val holder = target as OtherHolder
                val dialog = holder.owner as DefaultDialog
                dialog.progressBar.visibility = 8
                dialog.webView.visibility = 0
            }
        }
    }

    private fun run5() {
        val worker = target as ConstraintTrackingWorker
        // A null or empty class name ends in a failure result before any delegate is created.
        val nameYIntercepted = worker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")

        if (TextUtils.isEmpty(nameYIntercepted)) {
            o_2.e().d(ConstraintTrackingWorker.f, "No worker to delegate to.")
            val result = androidx.work.k_2()
            worker.d.i(result)
            return
        }

        worker.e = worker.workerFactory.a(worker.applicationContext, nameYIntercepted, worker.a)
        if (worker.e == null) {
            o_2.e().c(ConstraintTrackingWorker.f, "No worker to delegate to.")
            val result = androidx.work.k_2()
            worker.d.i(result)
            return
        }

        val workDatabase = WorkRuntime.getInstance(worker.applicationContext).database
        val workSpec = workDatabase.workSpecDao().getWorkSpec(worker.id.toString())
        if (workSpec == null) {
            val result = androidx.work.k_2()
            worker.d.i(result)
            return
        }

        val workConstraintsTracker = ConstraintsTracker(worker.applicationContext, worker.taskExecutor, worker)
        // Only this worker's own spec is tracked, and areAllMet is asked about the same id.
        workConstraintsTracker.track(Collections.singletonList(workSpec))

        if (workConstraintsTracker.areAllMet(worker.id.toString())) {
            o_2.e().c(ConstraintTrackingWorker.f, "Constraints met for delegate $nameYIntercepted")
            try {
                val innerFuture = worker.e!!.startWork()
                // Completion of the delegate's future is forwarded on the background executor.
                innerFuture.addListener(FutureListener(0, worker, innerFuture), worker.backgroundExecutor)
            } catch (e: Throwable) {
                val tag = ConstraintTrackingWorker.f
                o_2.e().c(tag, "Delegated worker $nameYIntercepted threw exception in startWork.", e)
                // Under worker.b, a set c turns the startWork exception into a retry instead of a
                // failure.
                synchronized(worker.b) {
                    if (worker.c) {
                        o_2.e().c(tag, "Constraints were unmet, Retrying.")
                        val retry = androidx.work.l_2()
                        worker.d.i(retry)
                    } else {
                        val failure = androidx.work.k_2()
                        worker.d.i(failure)
                    }
                }
            }
        } else {
            o_2.e().c(ConstraintTrackingWorker.f, "Constraints not met for delegate $nameYIntercepted. Requesting retry.")
            val retry = androidx.work.l_2()
            worker.d.i(retry)
        }
    }

    private fun run6() {
        // Drains the queue until poll returns null.
        while (true) {
            val taskQueue = target as TaskQueue
            // Only the poll holds the queue lock; the task itself runs outside it.
            val task = synchronized(taskQueue) {
                taskQueue.poll()
            } ?: return
            val queue = task.queue!!
            val loggable = TaskQueue.LOGGER.isLoggable(Level.FINE)
            val startTime: Long
            if (loggable) {
                startTime = System.nanoTime()
                ViewBinder.trace(task, queue, "starting")
            } else {
                // -1 is never read, because every timing use is guarded by loggable.
                startTime = -1L
            }
            try {
                TaskQueue.runTask(taskQueue, task)
            } catch (e: Throwable) {
                try {
                    // hand the loop over to a fresh thread before propagating the failure
                    (taskQueue.backend.executor as ThreadPoolExecutor).execute(this)
                    throw e
                } finally {
                    if (loggable) {
                        ViewBinder.trace(task, queue, "failed a run in " + ViewBinder.formatDuration(System.nanoTime() - startTime))
                    }
                }
            }
            if (loggable) {
                ViewBinder.trace(task, queue, "finished run in " + ViewBinder.formatDuration(System.nanoTime() - startTime))
            }
        }
    }
}
