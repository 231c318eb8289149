// Stand-in for the SmoothRefreshLayout library's refresh-view interface (not served by any registry here):
// the members the app's BannerRefreshHeader implements.
package me.dkzwm.widget.srl.extra

import android.view.View
import me.dkzwm.widget.srl.SmoothRefreshLayout
import me.dkzwm.widget.srl.TwoLevelSmoothRefreshLayout
import me.dkzwm.widget.srl.indicator.IIndicator

interface IRefreshView {
    fun getType(): Int
    fun getStyle(): Int
    val customHeight: Int
    fun getView(): View
    fun onRefreshProgress(frame: SmoothRefreshLayout?, status: Byte, state: IIndicator?)
    fun showRefreshing(frame: SmoothRefreshLayout)
    fun showRefreshDone(frame: SmoothRefreshLayout)
    fun hideSecondFloor(layout: TwoLevelSmoothRefreshLayout)
}
