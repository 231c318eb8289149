/*
 * Checks that Robolectric builds the manifest's application class and that its onCreate has
 * already run. It expects the static application reference set, Firebase started, the two log
 * listeners in order, a user agent and light mode.
 */
package m.ssgdfm.com

import androidx.appcompat.app.AppCompatDelegate
import app.log.AppLog
import app.webbridge.UserAgentProvider
import callbacks.LogSink
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SsgDfsApplicationTest {

    @Test
    fun onCreateFromTheManifestStartsFirebaseLogSinksAndTheUserAgent() {
        val app = RuntimeEnvironment.getApplication()

        assertTrue(app is SsgDfsApplication)
        assertSame(app, SsgDfsApplication.application)
        assertFalse(FirebaseApp.getApps(app).isEmpty())
        // The list is compared in order, so the ACRA listener must be added before the Firebase
        // one.
        assertEquals(listOf(LogSink.ACRA, LogSink.Firebase), AppLog.listeners)
        assertFalse(UserAgentProvider.instance.userAgent().isNullOrEmpty())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // No consent stored yet: the third-party SDKs stay off.
        assertFalse(SsgDfsApplication.application.isAgreedChina)
        assertEquals(null, SsgDfsApplication.application.wxApi)
    }
}
