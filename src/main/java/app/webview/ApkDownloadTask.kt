package app.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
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
            httpConnection.doInput = true
            httpConnection.connect()
            val inputStream: InputStream = httpConnection.inputStream
            if (File("sdcard/" + fileName).createNewFile()) {
                val output = FileOutputStream("sdcard/" + fileName)
                var read: Int
                while (inputStream.read().also { read = it } != -1) {
                    output.write(read)
                }
                output.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return fileName
    }

    override fun onPostExecute(filename: String) {
        if (filename == "") return
        val destinationFile = File(Environment.getExternalStorageDirectory().toString() + "/" + filename)
        val apkIntent = Intent(Intent.ACTION_VIEW)
        apkIntent.setDataAndType(Uri.fromFile(destinationFile), "application/vnd.android.package-archive")
        context.startActivity(apkIntent)
    }
}
