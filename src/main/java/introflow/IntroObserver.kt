package introflow

import android.content.DialogInterface
import androidx.lifecycle.Observer
import app.dialog2.ServerErrorDialog
import app.dialog3.CommonDialog
import app.dialog3.CommonDialog.CommonDialogType
import app.landing.ExternalBrowserRequest
import app.navigation.Navigator
import app.webbridge.IntroHolder
import m.ssgdfm.com.R
import m.ssgdfm.com.data.intro.Intro
import m.ssgdfm.com.presentation.intro.IntroActivity

/**
 * kind 0: the intro screen's answer. It is kept in [IntroHolder]; a forced update ("C") to a newer
 * version than this app shows the update notice, which only leads to the store; otherwise the main
 * screen opens. A failed intro (null) shows the server error screen.
 */
class IntroObserver(private val kind: Int, private val activity: IntroActivity) : Observer<Intro?> {
    override fun onChanged(value: Intro?) {
        if (value == null) {
            ServerErrorDialog(activity).show()
            return
        }
        IntroHolder.intro = value
        val versionInfo = value.introInfo?.versionInfo
        val appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
        if (versionInfo?.appUpdateType == "C" && isNewer(versionInfo.appNewVersion, appVersion)) {
            val lang = activity.languageCode()
            val info = when (lang) {
                "ko_KR" -> value.forceUpdateImgKr
                "zh_CN" -> value.forceUpdateImgCn
                else -> value.forceUpdateImgEn
            }
            val update = CommonDialog(activity, CommonDialogType.OneButton, false)
            update.showTitle(info?.bTitle)
            update.showContent(value.imgForceUpdate(lang), null)
            update.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.update_now)) { _, _ ->
                Navigator.navigate(activity, ExternalBrowserRequest(info?.appList?.firstOrNull()?.appLinkUrl ?: info?.linkUrl))
            }
            update.show()
        } else {
            activity.launchMainActivity()
        }
    }

    /** Compares dotted versions number by number ("1.10.0" is newer than "1.9.3"). */
    private fun isNewer(candidate: String, current: String): Boolean {
        val a = candidate.split('.').map { it.toIntOrNull() ?: 0 }
        val b = current.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
