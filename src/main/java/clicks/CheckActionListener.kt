package clicks

import android.content.Intent
import android.view.View
import app.dialogs.PolicyDialog
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.intro.ChinaFirstCheckActivity
import m.ssgdfm.com.presentation.intro.FirstCheckActivity

/**
 * The China consent screen's clicks: 0 disagree (leaves the app), 1 agree (stores the consent,
 * starts the SDKs and goes on to the first-run consent), 2 the service agreement, 3 the privacy
 * policy.
 */
class CheckActionListener(private val activity: ChinaFirstCheckActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> activity.finishAffinity()
            1 -> {
                activity.appPrefs().prefs.edit().putBoolean("key_agree_china", true).apply()
                SsgDfsApplication.application.initSdks()
                activity.startActivity(Intent(activity, FirstCheckActivity::class.java))
                activity.finish()
            }
            2 -> PolicyDialog(activity, BaseUrl.url + "common/serviceAgreement", activity.serviceAgreementText).show()
            else -> PolicyDialog(activity, BaseUrl.url + "common/privacyPolicy", activity.privacyPolicyText).show()
        }
    }
}
