/*
 * Runs a barcode scanner screen whose decoded text, or a number typed into a dialog, is searched
 * through RetrofitClient and reported to a BarcodeSearchCallback. The CaptureManager is built once
 * the binding exists and then receives the pause, resume, save and destroy calls alongside the
 * scanner view. Each search subscription is kept in disposables, which onDestroy clears.
 */
package m.ssgdfm.com.presentation.search.qr

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import app.callbacks.BaseActivity
import callback.BarcodeSearchCallback
import com.journeyapps.barcodescanner.CaptureManager
import app.ui.binding.ScannerBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import kr.co.cyviro.insight.CyviRoCore
import m.ssgdfm.com.api.RetrofitClient

class BarcodeActivity : BaseActivity() {
    /**
     * Null until onCreatedBinding runs, hence the safe calls in the lifecycle methods.
     */
    private var captureManager: CaptureManager? = null
    /**
     * Tracks the manual pause set by secondImage so the next tap does the opposite.
     */
    private var isCameraPaused = false
    /** Whether the scanner's torch is lit; ActionHandler 7 flips it with the torch. */
    var isTorchOn = false
    private var isWebMode: Boolean = false
    val disposables = CompositeDisposable()

    override fun inflateBinding(): ViewBinding {
        return ScannerBinding.inflate(layoutInflater)
    }

    override fun onCreatedBinding(savedInstanceState: Bundle?) {
        val captureManager = CaptureManager(this, ((binding as ScannerBinding).scannerView))
        // Restores capture state from the launching intent and any saved bundle; decodeSingle then
        // starts one search for a single decoded result.
        captureManager.initializeFromIntent(intent, savedInstanceState)
        (binding as ScannerBinding).scannerView.decodeSingle { result ->
            search(this, result.text, BarcodeSearchCallback(this))
        }
        this.captureManager = captureManager
        // A missing intent or missing extra both give false.
        isWebMode = intent?.getBooleanExtra("isWeb", false) ?: false
        val binding = binding as ScannerBinding

        com.bumptech.glide.ViewHelpers.onClick(binding.firstImage) { onBackPressed() }
        com.bumptech.glide.ViewHelpers.onClick(binding.secondImage) {

            // Toggles only the camera preview on each tap.
            if (isCameraPaused) {
                binding.scannerView.barcodeView.resume()
                isCameraPaused = false
            } else {
                binding.scannerView.barcodeView.pause()
                isCameraPaused = true
            }
        }
        com.bumptech.glide.ViewHelpers.onClick(binding.textView) {
            finish()
        }
        com.bumptech.glide.ViewHelpers.onClick(binding.thirdImage) {

            // Lets the user type a number instead of scanning; the positive button runs the same
            // search and the negative one does nothing.
            val editText = EditText(this)
            editText.inputType =
                (InputType.TYPE_CLASS_NUMBER or
                        InputType.TYPE_CLASS_PHONE)
            AlertDialog.Builder(this).setTitle("전화번호를 입력해주세요.").setMessage("")
                .setView(editText).setPositiveButton("확인") { _, _ ->

                    search(this, editText.text.toString(), BarcodeSearchCallback(this))
                }.setNegativeButton("취소") { _, _ -> }.show()


        }
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
        // Clearing disposes any search still in flight so its callback no longer fires after
        // destruction.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        // Both the manager and the barcode view are paused, mirrored in onResume.
        captureManager?.onPause()
        (binding as ScannerBinding).scannerView.barcodeView.pause()
    }

    override fun onResume() {
        super.onResume()
        val currentLocale = locale()
        val pageId =
            if (currentLocale == "ko_KR") "00002680" else if (currentLocale == "zh_CN") "01002703" else "00002680"
        CyviRoCore.setPageIdentity(pageId)

        captureManager?.onResume()
        (binding as ScannerBinding).scannerView.barcodeView.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    companion object {

        const val DEFAULT_FLAG = 0

        /** Searches a typed number; the found link (or null) goes to onLink. */
        fun launchWithText(activity: BarcodeActivity, text: String, onLink: (Any?) -> Unit) {
            search(activity, text, BarcodeSearchCallback(activity, onLink))
        }

        private fun search(
            activity: BarcodeActivity,
            tellNumber: String,
            callback: BarcodeSearchCallback
        ) {
            // For tellNumber 12345 the keyword is <BARCODE:contains:12345>; the raw number is
            // passed separately as well.
            val keyword = "<BARCODE:contains:$tellNumber>"
            // Set before subscribing so the callback holds the searched value when a result or
            // error arrives.
            callback.code = tellNumber
            // Success goes to onResult, failure to onError, and completion does nothing.
            activity.disposables.add(
                RetrofitClient.getInstance().createBarCodeSearchObservable(keyword, tellNumber)
                    .subscribe({ apiBarcode ->
                        callback.onResult(apiBarcode)
                    }, { throwable ->
                        callback.onError(throwable)
                    }, Functions.EMPTY_ACTION))


        }
    }
}
