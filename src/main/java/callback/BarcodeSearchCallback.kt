package callback

import app.log.AppLog
import app.search.barcode.BarcodeActionLambda
import m.ssgdfm.com.data.APiBarcodeSearch
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity

/**
 * Result of app/barcodeSearch: the product link (returnUrl) goes to onLink, which opens it or
 * tells that nothing was found. A failed search counts as nothing found.
 */
class BarcodeSearchCallback(
    val activity: BarcodeActivity,
    val onLink: (Any?) -> Unit = BarcodeActionLambda(activity, 4)
) {
    fun onResult(result: APiBarcodeSearch) {
        onLink(result.returnUrl)
    }

    fun onError(throwable: Throwable) {
        AppLog.errorWithThrowable(throwable, "barcodeSearch failed")
        onLink(null)
    }
}
