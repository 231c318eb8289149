/*
 * Waits half a second in the caller's coroutine context, then shows the date dialog on the main
 * thread.
 */
package app.lock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import m.ssgdfm.com.presentation.setting.SettingActivity

internal suspend fun SettingActivity.delayedDialog(flag: Boolean) {
    delay(500)
    withContext(Dispatchers.Main) { showDateDialog(flag) }
}
