package app.lock

import m.ssgdfm.com.presentation.setting.SettingActivity
import java.text.SimpleDateFormat
import java.util.Locale

class SettingDateFormatProvider(private val activity: SettingActivity, private val kind: Int) : () -> Any? {
    /**
     * Kind 0 only reads the prefs and always returns true. Otherwise "ko_KR" and "zh_CN"
     * get year-first patterns, both with Locale.KOREA, and any other code gets a day-first English
     * pattern.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                activity.appPrefs()
                true
            }
            else ->
                when (activity.languageCode()) {
                    "ko_KR" -> SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA)
                    "zh_CN" -> SimpleDateFormat("yyyy年 MM月 dd日", Locale.KOREA)
                    else -> SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
                }
        }
}
