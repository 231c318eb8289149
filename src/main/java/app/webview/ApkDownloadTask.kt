/*
 * Downloads an APK in the background and then opens the system installer on it. doInBackground
 * takes the first string parameter as the URL, streams the response into a fixed-name file in the
 * app's external files directory, and returns that file name, or an empty string after an I/O
 * failure. onPostExecute then runs on the main thread: it skips an empty name, rebuilds the same
 * path and hands a FileProvider content URI for it to an ACTION_VIEW intent.
 */
package app.webview

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection

class ApkDownloadTask(val context: Context) : AsyncTask<String, Void, String>() {
    override fun doInBackground(vararg param: String): String {
        var url: URL? = null
        try {
            url = URL(param[0])
        } catch (e1: MalformedURLException) {
            e1.printStackTrace()
        }
        val fileName = "v3mobile.apk"
        try {
            val urlConnection: URLConnection = url!!.openConnection()
            val httpConnection = urlConnection as HttpURLConnection
            try {
                httpConnection.doInput = true
                httpConnection.connect()
                val inputStream: InputStream = httpConnection.inputStream
                inputStream.use {
                    // The app's own files folder: written and installed from the same place, an older copy
                    // overwritten.
                    val apkFile = File(context.getExternalFilesDir(null), fileName)
                    if (apkFile.exists() || apkFile.createNewFile()) {
                        FileOutputStream(apkFile).use { output ->
                            var read: Int
                            // Copies one byte per read call until read returns -1 at the end of
                            // the stream.
                            while (inputStream.read().also { read = it } != -1) {
                                output.write(read)
                            }
                        }
                    }
                }
            } finally {
                httpConnection.disconnect()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // The empty result tells onPostExecute to do nothing, so no installer is opened after
            // a failed download.
            return ""
        }
        return fileName
    }

    override fun onPostExecute(filename: String) {
        if (filename == "") return
        val destinationFile = File(context.getExternalFilesDir(null), filename)
        val apkIntent = Intent(Intent.ACTION_VIEW)
        // The authority is the package name plus .fileprovider, which must match a provider this
        // app declares or getUriForFile throws; the read grant lets the installer open the file
        // through that URI.
        apkIntent.setDataAndType(FileProvider.getUriForFile(context, context.packageName + ".fileprovider", destinationFile), "application/vnd.android.package-archive")
        apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(apkIntent)
    }
}
