/*
 * Tests the push inbox through the page's pushlist bridge messages. open starts PushListActivity,
 * and check makes the app evaluate newAlramOn() or newAlramOff() in the WebView depending on
 * unread messages. Messages are queued on two servers, a PushStandIn and a TmsStandIn. start
 * resets the push singletons and PushManager2's static flags so that each test begins as a new
 * process. Tapping a row opens its URL and sends a read to its server, after which the check
 * reflects what is still unread.
 */
package m.ssgdfm.com.push

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.push.adapter.PushListAdapter
import app.push.holder.PushItemViewHolder
import app.ui.binding.CardTextBinding
import app.ui.binding.PushListBinding
import com.google.android.gms.internal.measurement.m1
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.pageSends
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.pushList.PushListActivity
import m.ssgdfm.com.startApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn
import stubs.PushStandIn
import stubs.TmsStandIn

/** The push inbox opened from the main screen, with messages queued on both push servers. */
@RunWith(RobolectricTestRunner::class)
class PushInboxTest {
    private lateinit var api: ApiStandIn
    private lateinit var pms: PushStandIn
    private lateinit var tms: TmsStandIn

    @Before
    fun start() {
        // Both reset singletons that would otherwise keep the last test's state in this JVM.
        freshPushManager()
        freshTmsSdk()
        // These static flags outlive a test too, so each test starts with nothing unread and a
        // list fetch pending.
        app.common.PushManager2.hasUnread = false
        app.common.PushManager2.pushListPending = true
        api = startApiStandIn()
        pms = PushStandIn.start("YOUR_SERVER_APP_KEY")
        tms = tmsStandIn()
    }

    @After
    fun stop() {
        api.close(); pms.close(); tms.close()
    }

    /** The page's pushlist message; gives the script the app answers a check with (after its fetch, if one is due). */
    private fun MainActivity.page(function: String): String? {
        // An empty script resets lastEvaluatedJavascript to an empty string, so the wait below can
        // tell the app's answer from an earlier one.
        getWebView().evaluateJavascript("", null)
        pageSends("pushlist", function, "{}")
        // Only check waits for an answer; for any other function the condition holds at once.
        idleMainUntil { function != "check" || shadowOf(getWebView()).lastEvaluatedJavascript != "" }
        return shadowOf(getWebView()).lastEvaluatedJavascript
    }

    private fun PushListBinding.tapRow(tab: Int): Intent {
        // Tab 1 holds the PushStandIn message and tab 2 the TMS one, as the URLs in the first test
        // show.
        tabLayout.getTabAt(tab)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = recyclerView.adapter as PushListAdapter
        assertEquals(3, adapter.itemCount)
        // Binds position 1, the tab's message row, into a holder made with view type 2.
        val row = adapter.createViewHolder(recyclerView, 2).also { adapter.bindViewHolder(it, 1) } as PushItemViewHolder
        (row.config as CardTextBinding).cardView.performClick()
        return shadowOf(root.context as PushListActivity).nextStartedActivity
    }

    private fun openInbox(main: MainActivity, rows: Int): PushListBinding {
        main.page("open")
        val inbox = Robolectric.buildActivity(PushListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits for the listed items: one message gives three, two give four, none gives zero.
        idleMainUntil { inbox.adapter.itemCount == rows }
        return inbox.binding as PushListBinding
    }

    @Test
    fun theInboxListsBothServersMessagesOfTheLastMonthUnderTheirTabsATapOpensTheLandingAndTheCheckReportsNewMessagesUntilRead() {
        pms.queueMessage("", "T", "(AD) Weekend sale", "Up to 50%", "https://www.dutyfree.example/en/event/sale", "20991231235959")
        tms.send("", "Pickup", "Your order is ready", "https://www.dutyfree.example/en/pickup")
        tms.send("", "Old", "Older than a month", "")
        tms.messages.last().regDate = "20200101000000" // beyond the one-month cut: not listed
        val main = launchMain()
        // Unread messages are found before the inbox is ever opened.
        assertEquals("newAlramOn()", main.page("check"))
        val inbox = openInbox(main, 4)
        val adapter = inbox.recyclerView.adapter as PushListAdapter
        assertEquals(listOf("(AD) Weekend sale", "Pickup"), adapter.items.subList(1, 3).map { it.title })
        assertEquals(4, adapter.itemCount) // the old message is cut

        assertEquals("https://www.dutyfree.example/en/event/sale", inbox.tapRow(1).getStringExtra("url"))
        idleMainUntil { pms.reads.isNotEmpty() }
        // The TMS message is still unread, so the check stays on.
        assertEquals("newAlramOn()", main.page("check"))
        assertEquals("https://www.dutyfree.example/en/pickup", inbox.tapRow(2).getStringExtra("url"))
        // the app marks its row read when the server's answer comes back
        val readRows = { m1.getDatabase(main).rawQuery("SELECT MSG_ID FROM TBL_MSG WHERE READ_YN='Y'").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() } }
        // The TMS row counts as read only once the server's answer is stored in TBL_MSG.
        idleMainUntil { tms.messages.first().msgId in readRows() }
        assertEquals("newAlramOff()", main.page("check"))
    }

    @Test
    fun aMessageStoredWithoutARegistrationDateIsStillListed() {
        tms.send("", "Pickup", "Your order is ready", "https://www.dutyfree.example/en/pickup")
        // With an empty regDate there is no date for the one-month cut, yet the row is still
        // shown.
        tms.messages.last().regDate = ""
        val inbox = openInbox(launchMain(), 3)
        val adapter = inbox.recyclerView.adapter as PushListAdapter
        assertEquals(3, adapter.itemCount)
        assertEquals("Pickup", adapter.items[1].title)
    }

    @Test
    fun anEmptyInboxShowsTheEmptyStateTheCheckReportsNoNewMessagesAndTheFilterOpensTheNotificationSettingsWhereTurningThemOffShowsTheOffState() {
        val main = launchMain()
        val inbox = openInbox(main, 0)
        assertEquals(View.VISIBLE, inbox.emptyBinding.textView.visibility)
        assertEquals("newAlramOff()", main.page("check"))

        inbox.filterButton.performClick()
        val settings = shadowOf(inbox.root.context as PushListActivity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(main.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // notifications turned off there: back on the inbox, the notifications-off state shows instead
        shadowOf(main.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        // onResume runs again, as on coming back from settings, and the inbox then shows the off
        // state.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(inbox.root.context as PushListActivity)
        assertEquals(View.VISIBLE, inbox.emptyView.visibility)
        assertEquals(View.GONE, inbox.emptyBinding.textView.visibility)
    }
}
