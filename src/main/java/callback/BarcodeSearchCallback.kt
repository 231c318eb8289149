package callback

import app.log.AppLog
import app.search.barcode.BarcodeActionLambda
import m.ssgdfm.com.data.APiBarcodeSearch
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity

/**
 * Result of app/barcodeSearch: the product link (returnUrl) goes to onLink, which opens it or
 * tells that nothing was found. A failed search counts as nothing found. When the page asked for
 * the scan ("isWeb"), a found product's [code] goes back to it as the screen's result instead.
 */
class BarcodeSearchCallback(
    val activity: BarcodeActivity,
    val onLink: (Any?) -> Unit = BarcodeActionLambda(activity, 4)
) {
    var code: String? = null

    fun onResult(result: APiBarcodeSearch) {
        if (activity.intent.getBooleanExtra("isWeb", false) && !result.returnUrl.isNullOrEmpty()) {
            activity.setResult(android.app.Activity.RESULT_OK, android.content.Intent().putExtra("qr_barcode_value", code))
            return activity.finish()
        }
        onLink(result.returnUrl)
    }

    fun onError(throwable: Throwable) {
        AppLog.errorWithThrowable(throwable, "barcodeSearch failed")
        onLink(null)
    }
}
