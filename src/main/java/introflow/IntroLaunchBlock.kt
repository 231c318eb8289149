package introflow

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import m.ssgdfm.com.presentation.intro.FirstCheckActivity
import m.ssgdfm.com.presentation.intro.IntroActivity

/**
 * The intro screen's start: on the first run (the gate was never completed) the consent screen
 * opens; otherwise the intro is requested.
 */
class IntroLaunchBlock(
    private val activity: IntroActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val launchedBefore = activity.dataInitializer.value as Boolean
        if (!launchedBefore) {
            activity.startActivity(Intent(activity, FirstCheckActivity::class.java))
            activity.finish()
        } else {
            (activity.viewModel.value as IntroViewModel).loadIntro(activity)
        }
    }
}
