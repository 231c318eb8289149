/*
 * Calls RetrofitClient's intro request against an ApiStandIn started before each test and closed
 * after it. The tests check both what the client sent and how it parsed a normal answer and a
 * maintenance answer.
 */
package m.ssgdfm.com.api

import app.webbridge.UserAgentProvider
import m.ssgdfm.com.data.intro.Intro
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.startApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class RetrofitClientTest {
    private lateinit var standIn: ApiStandIn

    @Before
    fun start() {
        standIn = startApiStandIn()
    }

    @After
    fun stop() = standIn.close()

    /**
     * Subscribes to the intro request and idles the main looper until either callback runs. An
     * error is rethrown so the test fails with its cause. If neither callback fires within
     * idleMainUntil's ten seconds, intro!! throws instead.
     */
    private fun loadIntro(): Intro {
        var intro: Intro? = null
        var error: Throwable? = null
        RetrofitClient.instance.createIntroObservable().subscribe({ intro = it }, { error = it })
        idleMainUntil { intro != null || error != null }
        error?.let { throw it }
        return intro!!
    }

    @Test
    fun introReachesTheStandInWithTheUserAgentAndIsParsed() {
        standIn.appNewVersion = "9.1.0"
        standIn.appUpdateType = "C"

        val intro = loadIntro()

        assertTrue(intro.isSuccessFull)
        assertEquals("C", intro.introInfo?.versionInfo?.appUpdateType)
        assertEquals("9.1.0", intro.introInfo?.versionInfo?.appNewVersion)
        assertEquals("https://www.dutyfree.example/en/img/exit.png", intro.imgExitPopup("en_US"))
        // single fails if the client made more or fewer than one request.
        val seen = standIn.requests.single()
        assertEquals("/en/app/intro", seen.path)
        assertEquals(UserAgentProvider.instance.userAgent(), seen.userAgent)
    }

    @Test
    fun failureRstCodeIsDeliveredAsAnUnsuccessfulIntro() {
        standIn.maintenance = true

        val intro = loadIntro()

        assertFalse(intro.isSuccessFull)
        assertEquals("F", intro.rstCode)
    }
}
