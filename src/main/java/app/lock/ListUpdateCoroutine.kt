package app.lock

import android.annotation.SuppressLint
import app.action.ActionCallback
import app.common.ListDiffCallback
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.CoroutineScope
import m.ssgdfm.com.presentation.setting.`SettingViewModel$ViewType` as ViewType
import settings.adapter.SettingItemStore

// Diffs the new items against the current ones, dispatches the changes and then replaces the items
@SuppressLint("NotifyDataSetChanged")
fun ListUpdateCoroutine(store: SettingItemStore, new: List<Pair<ViewType, Any?>>): suspend CoroutineScope.() -> Unit = {
    val old: MutableList<Pair<ViewType, Any?>> = store.items
    val x = ListDiffCallback(old, new)
    DiffUtil.calculateDiff(x).dispatchUpdatesTo(ActionCallback(20, store))
    old.clear()
    old.addAll(new)
    store.refresh()
}
