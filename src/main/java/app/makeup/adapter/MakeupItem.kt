package app.makeup.adapter

import m.ssgdfm.com.data.cindyface.CindyGoos

/** One product of the try-on list; selected marks the product on the screen. */
data class MakeupItem(val goos: CindyGoos, var selected: Boolean = false) {
    val apiItem: CindyGoos
        get() = goos
}
