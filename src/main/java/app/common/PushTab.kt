/*
 * Holds a tab title together with its PushType.
 */
package app.common

import m.ssgdfm.com.utils.PushType

data class PushTab(
    val title: String,
    val type: PushType
)
