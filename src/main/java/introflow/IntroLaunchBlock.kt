package introflow

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import m.ssgdfm.com.presentation.intro.ChinaFirstCheckActivity
import m.ssgdfm.com.presentation.intro.FirstCheckActivity
import m.ssgdfm.com.presentation.intro.IntroActivity

/**
 * The intro screen's start: on the first run (the gate was never completed) the consent screen
 * opens (in Chinese the China consent screen first); otherwise the intro is requested.
 */
class IntroLaunchBlock(
    private val activity: IntroActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val launchedBefore = activity.dataInitializer.value as Boolean
        if (!launchedBefore) {
            // In Chinese the China consent screen comes first; it goes on to the first-run consent.
            val china = activity.languageCode().startsWith("zh") && !activity.appPrefs().prefs.getBoolean("key_agree_china", false)
            val first = if (china) ChinaFirstCheckActivity::class.java else FirstCheckActivity::class.java
            activity.startActivity(Intent(activity, first))
            activity.finish()
        } else {
            (activity.viewModel.value as IntroViewModel).loadIntro(activity)
        }
    }
}
