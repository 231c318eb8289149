/*
 * Each list of (view type, payload) pairs the settings view model emits goes to a coroutine
 * started on the settings screen's lifecycle scope, which applies it to the screen's list adapter.
 */
package watchers

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.lock.ListUpdateCoroutine
import app.lock.SettingViewModel
import kotlinx.coroutines.launch
import m.ssgdfm.com.presentation.setting.SettingActivity
import settings.adapter.SettingItemStore
import m.ssgdfm.com.presentation.setting.`SettingViewModel$ViewType` as ViewType

/**
 * kind 5: each list the settings view model publishes is diffed into the screen's list adapter.
 */
class SettingListObserver(
    private val kind: Int,
    private val activity: SettingActivity,
    private val viewModel: SettingViewModel,
) : Observer<List<Pair<ViewType, Any?>>> {
    override fun onChanged(value: List<Pair<ViewType, Any?>>) {
        // If the list has no adapter of the store type yet, this emission is dropped rather than
        // kept for later.
        val store = (activity.binding as app.ui.binding.ImageTextListBinding).listView.adapter as? SettingItemStore ?: return
        activity.lifecycleScope.launch(block = ListUpdateCoroutine(store, value))
    }
}
