package app.common

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Runs the first-run push agreement step (agreed) on the main thread, after the consent screen. */
class PushLaunchBlock(
    private val action: (Any?) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action(true)
    }
}
