package app.webbridge

/** A JS-bridge command handler: runs with the message's parameters. */
interface BridgeAction {
    fun handle(params: Map<String, Any?>?)
}
