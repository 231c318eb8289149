/*
 * Wraps each fetched product in an unselected MakeupItem; one shared stateless instance serves
 * every caller through getInstance.
 */
package app.makeup

import app.makeup.adapter.MakeupItem
import m.ssgdfm.com.data.cindyface.CindyGoos

class CindyGoosToItemMapper : (CindyGoos) -> MakeupItem {
    override fun invoke(goos: CindyGoos): MakeupItem = MakeupItem(goos)

    companion object {
        private val instance = CindyGoosToItemMapper()

        @JvmStatic
        fun getInstance(): (CindyGoos) -> MakeupItem = instance
    }
}
