package m.ssgdfm.com.presentation.main

import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import app.callbacks.LoginViewModel
import app.log.AppLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import m.ssgdfm.com.api.RetrofitClient
import okhttp3.ResponseBody
import util.ViewBinder
import java.io.File

/**
 * The main screen's view model: the login-state calls of [LoginViewModel] plus the page's file
 * downloads (`file/down`). A download's result (the saved picture's Uri, or the saved File) goes to
 * the callback on the main thread; a failure is only logged.
 */
class MainViewModel : LoginViewModel() {

    /** Posts the file form to [url] (relative to the API host) and saves the body in the pictures. */
    fun downloadImageToGallery(url: String, fileId: String?, filePath: String?, fileName: String?, callback: (Any?) -> Any?) {
        download(url, fileId, filePath, fileName, callback) { body ->
            val resolver = ViewBinder.getApplication().contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName ?: url)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            resolver.openOutputStream(uri)!!.use { out -> body.byteStream().use { it.copyTo(out) } }
            uri
        }
    }

    /** As [downloadImageToGallery], but saved as a file in the public downloads folder. */
    fun downloadFile(url: String, fileId: String?, filePath: String?, fileName: String?, callback: (Any?) -> Any?) {
        download(url, fileId, filePath, fileName, callback) { body ->
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            folder.mkdirs()
            val file = File(folder, fileName ?: url.substringAfterLast("/"))
            file.outputStream().use { out -> body.byteStream().use { it.copyTo(out) } }
            file
        }
    }

    private fun download(url: String, fileId: String?, filePath: String?, fileName: String?, callback: (Any?) -> Any?, save: (ResponseBody) -> Any) {
        getDisposables().add(
            RetrofitClient.getInstance()
                .createDownloadWithDynamicUrlObservable(url, fileId, filePath, fileName)
                .subscribeOn(Schedulers.io())
                .map(save)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback(it) }, { AppLog.errorWithThrowable(it, "download $url") })
        )
    }
}
