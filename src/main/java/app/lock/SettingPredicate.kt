/*
 * Answers one of four yes/no checks chosen by kind: member group Origin, push agreement in the
 * user data, Android 12 or later, or member group Simple, with any kind above 2 meaning Simple.
 */
package app.lock

import android.os.Build
import app.webbridge.AppPreferences
import m.ssgdfm.com.web.LoginManager

class SettingPredicate(private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean =
        when (kind) {
            0 -> LoginManager.MemberGroup.Origin == AppPreferences.memberGroup
            1 -> {
                // Returns false when there is no stored user data.
                AppPreferences.userData?.isAgreedAppPush() ?: false
            }
            2 -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            else -> LoginManager.MemberGroup.Simple == AppPreferences.memberGroup
        }

    /**
     * Ready-made shared instances, one for each kind.
     */
    companion object {
        val ORIGIN_GROUP: SettingPredicate = SettingPredicate(0)
        val AGREED_APP_PUSH: SettingPredicate = SettingPredicate(1)
        val ANDROID_12_OR_LATER: SettingPredicate = SettingPredicate(2)
        val SIMPLE_GROUP: SettingPredicate = SettingPredicate(3)
    }
}
