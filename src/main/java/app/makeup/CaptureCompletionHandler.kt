/*
 * Takes the engine's capture output, posts a CaptureLogEvent on a shared event bus and keeps the
 * processed bitmap on the view model.
 */
package app.makeup

import android.graphics.Bitmap
import app.client.ClientFactory
import app.event.CaptureLogEvent
import com.google.android.gms.internal.measurement.m1
import com.selverel.mfemakeupkit.MFEMakeupEngine

class CaptureCompletionHandler(private val fragment: MakeupFragment) : MFEMakeupEngine.CaptureOutputCompletionHandler {
    override fun onCapturedOutput(originalImage: Bitmap?, processedImage: Bitmap?) {
        // A capture with no processed image is dropped, and processedBitmap keeps its previous
        // value.
        if (processedImage != null) {
            // The bus is created on the first processed capture and reused afterwards.
            if (m1.eventBus == null) {
                m1.eventBus = m1(ClientFactory(28))
            }
            val eventBus = m1.eventBus
            eventBus!!.post(CaptureLogEvent())
            val viewModel = fragment.viewModel
            viewModel.processedBitmap = processedImage
        }
    }
}
