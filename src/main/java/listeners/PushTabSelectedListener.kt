package listeners

import app.ui.binding.PushListBinding
import com.google.android.material.tabs.TabLayout
import m.ssgdfm.com.presentation.pushList.PushListActivity

/** A tab of the push inbox shows its kind of messages, with the selected tab's title in bold. */
class PushTabSelectedListener(val activity: PushListActivity, val binding: PushListBinding) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        PushListActivity.updateTabTypeface(binding.tabLayout, tab.position)
        activity.refreshList(activity.tabItems[tab.position].type)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
