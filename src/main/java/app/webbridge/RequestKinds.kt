package app.webbridge

import app.common.PushManager2

/** Results of the new-message requests: whatever came back marks the push list as unread or read. */
object RequestKinds {
    private val markUnread: (Any?) -> Any? = { messages ->
        PushManager2.hasUnread = (messages as? Collection<*>)?.isNotEmpty() == true
        Unit
    }

    @JvmField
    val first: (Any?) -> Any? = markUnread
    @JvmField
    val second: (Any?) -> Any? = markUnread
    @JvmField
    val third: (Any?) -> Any? = markUnread
}
