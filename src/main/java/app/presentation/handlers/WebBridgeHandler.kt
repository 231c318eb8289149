/*
 * Implements WebBridgeListener for MainActivity, turning calls from the page's JavaScript into
 * native screens, downloads and web view loads. Parameters arrive as maps of loosely typed values
 * and are cast straight to the types each action expects.
 */
package app.presentation.handlers

import app.common.GsonHolder
import app.landing.PermissionRequest
import app.log.AppLog
import app.navigation.Navigator
import app.webbridge.IntroHolder
import app.webbridge.WebBridgeListener
import com.google.gson.reflect.TypeToken
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.data.DownloadInfo
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.main.data.Landing

/**
 * Handles events from the JavaScript interface (WebBridge) in [MainActivity].
 */
class WebBridgeHandler(val activity: MainActivity) : WebBridgeListener {

    override fun onNativeMove(params: Map<String, Any?>?) {
        AppLog.debug("CommonWeb call move native $params")
        // "setting" opens settings and "chatbot" opens the chatbot URL from the intro data,
        // falling back to BaseUrl.chatBot. "selverel" opens the face screen, and any other type
        // does nothing.
        when (params?.get("type") as String) {
            "setting" -> {
                Navigator.navigate(activity, PermissionRequest(Landing.SETTINGS))
            }
            "chatbot" -> {
                val chatbotUrl = IntroHolder.intro?.urlSet?.chatbot ?: BaseUrl.chatBot
                Navigator.navigate(activity, PermissionRequest(Landing.CHATBOT, url = chatbotUrl))
            }
            "selverel" -> {
                val goosCd = params?.get("goos_cd")
                val goosTypeCd = params?.get("goos_type_cd")
                val chgGoosCd = params?.get("chg_goos_cd")
                // chg_goos_cd is read as a Double and truncated to Long, so values A, B and 123.0
                // give the message "A, B, 123".
                Navigator.navigate(activity,
                    PermissionRequest(
                        Landing.CINDY_FACE,
                        message = "$goosCd, $goosTypeCd, ${(chgGoosCd as Double).toLong()}"
                    )
                )
            }
        }
    }

    fun showGoosDetail(params: Map<String, Any?>?) {
        AppLog.debug("CommonWeb call floatingBar showGoosDetail $params")
        // The map is serialised to JSON and parsed back with Gson to build a DownloadInfo.
        val downloadInfo = (if (params != null) {
            val gson = GsonHolder.gson
            val downloadSubject = gson.toJson(params)
            gson.fromJson<DownloadInfo>(
                downloadSubject,
                object : TypeToken<DownloadInfo>() {}.type
            )
        } else {
            null
        }) as DownloadInfo
        // Only names ending in lowercase ".jpg" go to the gallery, while ".JPG", other extensions
        // or a null name use downloadFile. Both take the URL's last path segment, so "a/b/c.jpg"
        // gives "c.jpg".
        val isJpg = downloadInfo.fileName?.endsWith(".jpg") == true
        if (isJpg) {
            activity.downloadController().downloadImageToGallery(
                downloadInfo.url.substringAfterLast("/"),
                downloadInfo.fileId,
                downloadInfo.filePath,
                downloadInfo.fileName,
                PhotoErrorCallback(activity,4)
            )
        } else {
            activity.downloadController().downloadFile(
                downloadInfo.url.substringAfterLast("/"),
                downloadInfo.fileId,
                downloadInfo.filePath,
                downloadInfo.fileName,
                PhotoErrorCallback(activity, 5)
            )

        }
    }

    override fun close() {
        activity.finish()
    }

    override fun movePage(params: Map<String, Any?>?) {
        AppLog.debug("CommonWeb call move page $params")
        // The page supplies targetUrl, which is loaded as given.
        activity.getWebView().loadUrl(params?.get("targetUrl") as String)
    }

    override fun movePostPage(map: Map<String, Any?>?) {
        AppLog.debug("CommonWeb call move movePostPage $map")
        // The map is cast to the key type openUrl accepts.
        activity.openUrl(map as Map<String?, Any?>?)
    }
}
