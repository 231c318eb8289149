/*
 * Ignores its argument and asks the makeup engine to capture, with results going to
 * CaptureCompletionHandler.
 */
package app.makeup

import kotlin.jvm.internal.Lambda

class CaptureRequestHandler(private val fragment: MakeupFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        fragment.viewModel.makeupEngine.captureOutputWithCompletionHandler(CaptureCompletionHandler(fragment))
    }
}
