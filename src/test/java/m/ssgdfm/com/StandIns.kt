package m.ssgdfm.com

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn

/** Starts the API stand-in with the certificate the build made. */
fun startApiStandIn(): ApiStandIn = ApiStandIn.start("target/stubs/server.p12")

/** Runs the main looper until [done] holds or ten seconds pass. */
fun idleMainUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
