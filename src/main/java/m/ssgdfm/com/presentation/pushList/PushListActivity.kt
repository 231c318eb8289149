/*
 * Shows stored push notifications in a list filtered by three tabs, with a header and footer
 * marker around any non-empty result. initViews builds the tab data, then the tabs, then the
 * adapter, and finally loads the All view. refreshList either requests new messages from
 * PushManager2 or filters the cached pushItems, and applyFilter hands the result to the adapter
 * and recomputes the empty state. updateEmptyState also runs on every resume, so a permission
 * change made in system settings shows on return.
 */
package m.ssgdfm.com.presentation.pushList

import app.push.adapter.PushListAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.callbacks.BaseActivity2
import com.google.android.material.tabs.TabLayout
import app.ui.binding.PushListBinding
import kr.co.cyviro.insight.CyviRoCore
import listeners.PushTabSelectedListener
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.pushList.data.lastThirty
import m.ssgdfm.com.utils.PushType
import app.push.model.PushLocalItem
import app.common.PushManager2
import app.common.PushTab

/**
 * 알림목록
 */
class PushListActivity : BaseActivity2() {

    override fun inflateBinding(): ViewBinding = PushListBinding.inflate(layoutInflater)

    override fun isFullScreen(): Boolean = false

    override fun isLightStatusBar(): Boolean = true

    override fun initViews(savedInstanceState: Bundle?) {
        val binding = binding as PushListBinding
        com.bumptech.glide.ViewHelpers.onClick(binding.backButton) { finish() }
        // Opens this app's system notification settings; coming back triggers onResume, which
        // re-checks the permission.
        com.bumptech.glide.ViewHelpers.onClick(binding.filterButton) {
            startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            )
        }
        com.bumptech.glide.ViewHelpers.onClick(binding.searchButton) {
            binding.recyclerView.scrollToPosition(0)
        }

        // Must be set before setupTabs, which reads it; position 0 is All, which updateEmptyState
        // relies on when it re-bolds the first tab.
        tabItems =
            listOf(
                PushTab(getString(R.string.push_list_filter_all), PushType.All),
                PushTab(getString(R.string.push_list_filter_ad), PushType.AD_Info),
                PushTab(getString(R.string.push_list_filter_info), PushType.Info),
            )

        setupTabs()
        // The adapter must exist before refreshList, since applyFilter reads it from the
        // RecyclerView and updateEmptyState reads the lateinit field.
        setupRecyclerView()
        refreshList(PushType.All)
    }


    override fun onResume() {
        super.onResume()
        val currentLocale = locale()
        val pageId = if (currentLocale == "ko_KR") {
            "00002687"
        } else if (currentLocale == "zh_CN") {
            "01002685"
        } else {
            "00002687"
        }
        CyviRoCore.setPageIdentity(pageId)

        // 알림 권한 변경 여부에 따른 UI 갱신
        updateEmptyState()

    }

    /**
     * 알림 리스트 유무 화면 표시
     */
    fun updateEmptyState() {
        val binding = binding as PushListBinding

        // Every empty-state view is hidden first so only the case chosen below ends up visible.
        binding.emptyView.visibility = View.GONE
        binding.emptyBinding.imageView.visibility = View.GONE
        binding.emptyBinding.textView.visibility = View.GONE

        val notificationManager = NotificationManagerCompat.from(this)
        val isEnabled = notificationManager.areNotificationsEnabled()

        // Disabled notifications take priority and show emptyView even when rows exist; otherwise
        // the image and text appear only with zero rows, which happens exactly when the filter
        // matched nothing, since markers are added only to non-empty lists.
        if (!isEnabled) {
            binding.emptyView.visibility = View.VISIBLE
        } else if (adapter.itemCount == 0) {

            binding.emptyBinding.imageView.visibility = View.VISIBLE
            binding.emptyBinding.textView.visibility = View.VISIBLE
        }
        if (binding.tabLayout.selectedTabPosition == 0) {
            updateTabTypeface(binding.tabLayout, binding.tabLayout.selectedTabPosition)
        }
    }

    lateinit var adapter: PushListAdapter
    var tabItems: List<PushTab> = emptyList()
    var pushItems: List<PushLocalItem> = ArrayList()

    private fun setupTabs() {

        val binding = binding as PushListBinding

        val tabs = tabItems
        val tabLayout = binding.tabLayout

        for (tab in tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab.title))
        }

        // Clearing first keeps a single selection listener on the layout.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(PushTabSelectedListener(this, binding))
    }

    private fun setupRecyclerView() {
        val binding = binding as PushListBinding
        adapter = PushListAdapter().apply { items = emptyList() }
        binding.recyclerView.adapter = adapter
    }

    fun refreshList(type: PushType) {
        val binding = binding as PushListBinding
        binding.recyclerView.run {
            // 목록 맨 위로 이동
            (layoutManager as LinearLayoutManager).apply {
                // The cast requires the RecyclerView to use a LinearLayoutManager.
                scrollToPositionWithOffset(0, 0)
            }
        }


        // 저장된 목록이 없으면 새로 받아와서 갱신
        if (pushItems.isEmpty()) {
            // With nothing cached, the received items go to an ActionHandler built with 5, this
            // activity and the requested type; otherwise the cached list is filtered locally.
            PushManager2.requestNewMessages { items ->

                app.callbacks.ActionHandler(5, this, type)(items)
            }
        } else {
            applyFilter(type, pushItems)
        }
    }

    fun applyFilter(type: PushType, sourceList: List<PushLocalItem>) {
        // Example: five cached items, two with tab Info; type Info keeps those two, and the
        // markers make four rows: top marker, the two items, bottom marker.
        val filtered = sourceList.filter { item ->
            if (type == PushType.All) true else item.tab == type
        }.toMutableList()
        
        // 리스트가 있을 때만 Top/Bottom 마커 추가
        if (filtered.isNotEmpty()) {
            filtered.add(0, PushLocalItem(lastThirty.LAST_THIRTY_TOP))
            filtered.add(PushLocalItem(lastThirty.LAST_THIRTY_BOTTOM))
        }


        val binding = binding as PushListBinding
        val listAdapter = binding.recyclerView.adapter
        if (listAdapter is PushListAdapter) {
            listAdapter.items = filtered
            listAdapter.notifyDataSetChanged()

            updateEmptyState()
        }
    }

    companion object {

        @JvmStatic
        fun updateTabTypeface(tabLayout: TabLayout, selectedPosition: Int) {
            // Expects the first child to be the strip holding one ViewGroup per tab; the casts
            // throw otherwise.
            val tabStrip = tabLayout.getChildAt(0) as android.view.ViewGroup
            for (i in 0 until tabStrip.childCount) {
                val tabView = tabStrip.getChildAt(i) as android.view.ViewGroup
                for (j in 0 until tabView.childCount) {
                    val tabViewChild = tabView.getChildAt(j)
                    if (tabViewChild is TextView) {
                        // The selected label keeps its typeface in bold while others reset to the
                        // default in normal style; with three tabs and position 1, only the middle
                        // label is bold.
                        if (i == selectedPosition) {
                            tabViewChild.setTypeface(tabViewChild.typeface, android.graphics.Typeface.BOLD)
                        } else {
                            tabViewChild.setTypeface(null, android.graphics.Typeface.NORMAL)
                        }
                    }
                }
            }
        }
    }

}
