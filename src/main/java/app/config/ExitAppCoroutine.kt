package app.config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Closes the app one second after the server choice was confirmed.
internal fun exitAppCoroutine(fragment: ChangeServerDialogFragment): suspend CoroutineScope.() -> Unit = {
    delay(1000L)
    ChangeServerDialogFragment.exitApp(fragment)
}
