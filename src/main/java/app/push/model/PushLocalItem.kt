/*
 * Holds one push message for the list: its tab, time, text, link, read state and a lastThirty
 * marker. Defaults let a row be built from very little.
 */
package app.push.model

import java.util.Date

import m.ssgdfm.com.presentation.pushList.data.lastThirty
import m.ssgdfm.com.utils.PushType

data class PushLocalItem (
    val tab: PushType,
    val date: Date = Date(),
    val msgId: String = "",
    val title: String? = null,
    val content: String? = null,
    val link: String? = null,
    val isOpened: Boolean = false,
    val lastThirty: lastThirty = m.ssgdfm.com.presentation.pushList.data.lastThirty.LAST_THIRTY_TOP
) {
    /**
     * Builds an item with tab All, the given marker, the current time and every other field at its
     * default.
     */
    constructor(
        thirty: lastThirty
    ) : this(
        tab = PushType.All, lastThirty = thirty,
    )
}
