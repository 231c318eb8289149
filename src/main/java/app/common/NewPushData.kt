/*
 * Holds one received push message. Only the origin flag and msgId are required; the other fields
 * may be null.
 */
package app.common

import m.ssgdfm.com.utils.PushType

data class NewPushData(
	val isBaidu: Boolean,
	val msgId: String,
	val title: String?,
	val message: String?,
	val appLink: String?,
	val type: PushType?
)
