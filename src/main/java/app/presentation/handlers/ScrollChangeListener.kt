/*
 * Hides the activity's banner while its view scrolls and shows it again 1000 ms after the last
 * scroll event, using the bannerJob shared on the activity.
 */
package app.presentation.handlers

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import m.ssgdfm.com.presentation.main.MainActivity

class ScrollChangeListener(@JvmField val activity: MainActivity) : android.view.View.OnScrollChangeListener {
    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        activity.apply {
            // Cancelling the pending job restarts the delay on each scroll event; without it an
            // earlier job would show the banner mid-scroll.
            bannerJob?.cancel()
            rootBinding.banner.visibility = View.GONE
            // Show the area again once scrolling has settled
            bannerJob = CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                rootBinding.banner.visibility = View.VISIBLE
            }
        }
    }
}
