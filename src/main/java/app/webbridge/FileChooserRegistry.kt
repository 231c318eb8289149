package app.webbridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.content.FileProvider
import m.ssgdfm.com.web.`FileChooseMgr$ReqCode`
import java.io.File

/** The page's pending `<input type=file>`: its callback, and the chooser or camera started for it. */
object FileChooserRegistry {
    @JvmField
    val holder = Holder()

    class Holder {
        var activity: Activity? = null
        var filePathCallback: ValueCallback<Array<Uri>>? = null
        var fileChooserParams: WebChromeClient.FileChooserParams? = null
        var captureUri: Uri? = null
        var preferredCaptureUri: Uri? = null

        /**
         * With capture on, the camera writes a new picture in the app's pictures folder; otherwise the
         * system chooser for the accepted types opens. The result comes to the activity's
         * onActivityResult under [`FileChooseMgr$ReqCode`.FILE_CHOOSER].
         */
        fun openFileChooser(params: WebChromeClient.FileChooserParams?) {
            val activity = activity ?: return
            preferredCaptureUri = null
            val intent = if (params?.isCaptureEnabled == true) {
                val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "capture_${System.currentTimeMillis()}.jpg")
                captureUri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            }
            activity.startActivityForResult(intent, `FileChooseMgr$ReqCode`.FILE_CHOOSER.requestCode)
        }
    }
}
