package app.net2

import clients.ApiClient
import connpool.CallHandle
import connpool.CertHolder
import connpool.RouteFinder
import gms.broker.AccountUtils
import gms.broker.ConnectionReportListener
import httpcodec.StreamCodec
import httpcore.CallEvents
import httpcore.ResponseDraft
import status.ConnectionStatus
import textutil.MessageFormatter
import java.io.IOException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.StreamResetException

class CallExchange : ConnectionReportListener {
    @JvmField
    val owner: Any

    @JvmField
    val connection: Any

    @JvmField
    val call: Any

    @JvmField
    var eventListener: Any? = null

    @JvmField
    var tracker: Any? = null

    @JvmField
    var released: Boolean = false

    /**
     * Which constructor ran decides the role: this one serves the sign-in callbacks and the other
     * serves the exchange methods, and each cast owner and call to match.
     */
    constructor(self: DelayedShowRunnable, connection: ApiClient, call: ClientKey) {
        this.owner = self
        this.connection = connection
        this.call = call
    }

    constructor(request: CallHandle, exchangeFinder: RouteFinder, coupler: StreamCodec) {
        this.call = request
        this.eventListener = CallEvents.DEFAULT
        this.tracker = exchangeFinder
        this.owner = coupler
        this.connection = coupler.currentConnection()
    }

    override fun onEvent(eventName: ConnectionStatus?) {
        val self = owner as DelayedShowRunnable
        // The event is handled later on the owner's handler thread, not on the calling thread.
        self.handler.post(androidx.biometric.k_2(12, this, eventName))
    }

    fun reportSignInFailure(reason: ConnectionStatus?) {
        val self = owner as DelayedShowRunnable
        val request = call as ClientKey
        val notifier = self.clientMap[request] as ClientConnection?
        notifier?.let {
            // Must run on the manager's handler thread.
            AccountUtils.checkThread(it.manager.handler)
            val client = it.client
            val callbackName = client.javaClass.name
            val eventTag = reason.toString()
            // Capacity 25 covers the fixed text: 19 for "onSignInFailed for " plus 6 for " with ".
            client.disconnect(
                    MessageFormatter.concat(
                            StringBuilder(25 + callbackName.length + eventTag.length),
                            "onSignInFailed for ",
                            callbackName,
                            " with ",
                            eventTag
                    )
            )
            it.handleFailure(reason, null)
        }
    }

    fun finish(responseDone: Boolean, requestDone: Boolean, error: IOException?): IOException? {
        if (error != null) {
            // Failure is recorded before the call is told the exchange has finished.
            trackFailure(error)
        }
        val clientEventListener = eventListener as CallEvents
        val call = call as CallHandle
        if (requestDone) {
            if (error != null) {
                clientEventListener.javaClass
            } else {
                clientEventListener.javaClass
            }
        }
        if (responseDone) {
            if (error != null) {
                clientEventListener.javaClass
            } else {
                clientEventListener.javaClass
            }
        }
        return call.finishExchange(this, requestDone, responseDone, error)
    }

    fun trackFailure(error: IOException?) {
        val coupler = owner as StreamCodec
        val call = call as CallHandle
        (tracker as RouteFinder).trackFailure(error)
        val connection = coupler.currentConnection()
        // These counters are shared by every call on the connection, so they change only under its
        // lock.
        synchronized(connection) {
            if (error is StreamResetException) {
                val errorCode = error.errorCode
                if (errorCode == ErrorCode.REFUSED_STREAM) { // Stream was refused.
                    val refusedStreamCount = ++connection.refusedCount

                    // One refused stream is tolerated; a second stops new streams on this
                    // connection.
                    if (refusedStreamCount > 1) {
                        connection.noNewStreams = true
                        connection.failureCount++
                    }
                } else if (errorCode != ErrorCode.CANCEL || !call.canceled) {
                    connection.noNewStreams = true
                    connection.failureCount++
                }
            } else if (connection.multiplexed == null || error is ConnectionShutdownException) {
                connection.noNewStreams = true
                val errorCount = connection.successCount
                // The route failure is recorded only if the connection never succeeded once.
                if (errorCount == 0) {
                    CertHolder.recordFailure(
                            call.client,
                            connection.route,
                            error
                    )
                    connection.failureCount++
                }
            }
        }
    }

    fun getResponse(listener: Boolean): ResponseDraft? {
        val self = owner as StreamCodec
        try {
            val r = self.readHeaders(listener)
            r?.let {
                it.exchange = this
            }
            return r
        } catch (e: IOException) {
            (eventListener as CallEvents).javaClass
            // The failure is recorded before it is rethrown to the caller.
            trackFailure(e)
            throw e
        }
    }
}
