// Stand-in for the SmoothRefreshLayout library's offset indicator (not served by any registry here): the
// header reads the pull offset against the refresh, hint and rest offsets it keeps.
package me.dkzwm.widget.srl.indicator

interface IIndicator

open class DefaultIndicator : IIndicator {
    var mode: Int = 0
    var isFinishing: Boolean = false
    @get:JvmName("offsetValue") @set:JvmName("offsetSet")
    var offset: Int = 0
    @get:JvmName("triggerOffsetValue") @set:JvmName("triggerOffsetSet")
    var triggerOffset: Int = 0
    @get:JvmName("minOffsetValue") @set:JvmName("minOffsetSet")
    var minOffset: Int = 0
    @get:JvmName("restOffsetValue") @set:JvmName("restOffsetSet")
    var restOffset: Int = 0

    fun getOffset(): Int = offset
    fun getTriggerOffset(): Int = triggerOffset
    fun getMinOffset(): Int = minOffset
    fun getRestOffset(): Int = restOffset

    /** A release refreshes once the pull has passed the trigger offset. */
    fun canRefresh(): Boolean = offset >= triggerOffset
}
