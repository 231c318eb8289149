/*
 * Checks the wallet pay service's binder path. OnlinePayServiceProxy forwards calls to its remote,
 * a WalletPayServiceStandIn. A RemoteStub wrapping DelayedShowRunnable carries the service's
 * status answer to the PayStatusCallback set on that runnable.
 */
package app.payment

import android.os.Bundle
import app.payment.ipc.DelayedShowRunnable
import app.payment.ipc.OnlinePayServiceProxy
import app.payment.ipc.PayStatusCallback
import app.payment.ipc.RemoteStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.WalletPayServiceStandIn

/** The wallet pay service's binder: calls go through the proxy, its answer comes back through RemoteStub. */
@RunWith(RobolectricTestRunner::class)
class PayServiceBinderTest {

    @Test
    fun proxyAsksTheServiceAndTheCallbackStubDeliversItsUnpaidStatusOnce() {
        val answers = mutableListOf<String>()
        val broker = DelayedShowRunnable(RuntimeEnvironment.getApplication())
        broker.payStatusCallback = object : PayStatusCallback {
            override fun onError(errorCode: String, errorMsg: String) { answers += errorCode }
            override fun onResult(result: Bundle) { answers += "paid" }
        }
        val proxy = OnlinePayServiceProxy().apply { remote = WalletPayServiceStandIn() }

        assertFalse(proxy.isUnionOnlinePaySupported())
        proxy.setCallback(RemoteStub(broker))
        // The second registration is deliberate. The assertion below expects exactly one UNPAID
        // answer, so registering a repeat stub must not deliver the status again.
        proxy.setCallback(RemoteStub(broker))

        assertEquals(listOf("UNPAID"), answers)
    }
}
