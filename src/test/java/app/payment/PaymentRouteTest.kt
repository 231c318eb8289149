/*
 * Feeds payment URLs to the main screen's web view client and checks where each one lands.
 * UnionPay URLs are checked against UPPayAssistEx's recorded requests. WeChat URLs start an
 * activity for a result, and their answer comes back as a broadcast from WXEntryActivity. Card-app
 * schemes and intent URLs become ACTION_VIEW starts, and an ISP URL without its app raises a
 * dialog. Each test starts ApiStandIn before launching MainActivity and empties the recorded
 * UnionPay requests.
 */
package app.payment

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.tencent.mm.opensdk.modelpay.PayResp
import com.unionpay.UPPayAssistEx
import m.ssgdfm.com.R
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.startApiStandIn
import m.ssgdfm.com.wxapi.WXEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ApiStandIn

/** Payment URLs the main screen's web view is sent to, each down its route. */
@RunWith(RobolectricTestRunner::class)
class PaymentRouteTest {
    private lateinit var api: ApiStandIn
    private lateinit var main: MainActivity

    @Before
    fun start() {
        api = startApiStandIn()
        main = launchMain()
        // The request list is reached through the class rather than an instance, so it is emptied
        // here to drop entries left by earlier tests.
        UPPayAssistEx.requested.clear()
    }

    @After
    fun stop() = api.close()

    /** The page navigates to [url]: true when the app took the URL over. */
    private fun load(url: String): Boolean {
        val view = main.getWebView()
        return shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, url)
    }

    /** The next app the main screen started, past its own permission request. */
    private fun started() = generateSequence { shadowOf(main).nextStartedActivity }
        .first { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    @Test
    fun unionPayIsAskedWithTheUrlsTransactionNumber() {
        assertTrue(load("eximupay://pay?upAppTxtNo=TN20261215"))
        assertEquals(listOf("TN20261215"), UPPayAssistEx.requested)
    }

    @Test
    fun unionPayWithoutTransactionNumberShowsTheErrorDialog() {
        assertTrue(load("eximupay://pay"))
        // A URL without upAppTxtNo is still taken over (true), but nothing reaches UnionPay.
        assertTrue(UPPayAssistEx.requested.isEmpty())
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun weChatPayOpensWeChatAndItsUnpaidAnswerIsBroadcast() {
        assertTrue(load("weixin://wap/pay?prepayid=wx1&package=1"))
        val started = shadowOf(main).nextStartedActivityForResult
        // WeChat is started for a result under request code 1, with the page URL unchanged as its
        // data.
        assertEquals(1, started.requestCode)
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=wx1&package=1"), started.intent.data)
        // WeChat answers the payment as not paid (the user backed out).
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            .onResp(PayResp().apply { errCode = -2; errStr = "cancelled"; prepayId = "wx1" })
        // The PayResp's errCode of -2 must arrive in the broadcast's errCode extra; a missing
        // extra would read as the default 0 and fail.
        val result = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals("WECHAT_ACTION_RESULT", result.action)
        assertEquals(-2, result.getIntExtra("errCode", 0))
    }

    @Test
    fun cardAppSchemeGoesToTheCardApp() {
        assertTrue(load("kftc-bankpay://eftpay?tid=77"))
        val started = started()
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("kftc-bankpay://eftpay?tid=77", started.dataString)
    }

    @Test
    fun intentUrlOfAMissingAppOpensItsStorePage() {
        // With activity checking on, only intents that resolve can start. The market URL
        // registered below therefore becomes the one reachable target for the cardpay intent's
        // package.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(main.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.card.pay")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "store"; name = "store.Details" } })
        assertTrue(load("intent://pay?x=1#Intent;scheme=cardpay;package=com.card.pay;end"))
        assertEquals("market://details?id=com.card.pay", started().dataString)
    }

    @Test
    fun ispWithoutItsAppAsksToInstallIt() {
        assertTrue(load("ispmobile://TID=1234"))
        // The dialog is read only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.note), shadowOf(dialog).message.toString())
    }
}
