/*
 * A screen implements these four calls; three of them receive the message's map, which may be
 * null.
 */
package app.webbridge

/** The bridge's move group. */
interface WebBridgeListener {
    fun onNativeMove(params: Map<String, Any?>?)
    fun close()
    fun movePage(params: Map<String, Any?>?)
    fun movePostPage(map: Map<String, Any?>?)
}
