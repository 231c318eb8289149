package m.ssgdfm.com.push

import android.os.Looper
import android.view.View
import app.push.adapter.PushListAdapter
import app.push.holder.PushItemViewHolder
import app.ui.binding.CardTextBinding
import app.ui.binding.PushListBinding
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.launchMain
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
        freshPushManager()
        freshTmsSdk()
        app.common.PushManager2.hasUnread = false
        app.common.PushManager2.pushListPending = false
        api = startApiStandIn()
        pms = PushStandIn.start("YOUR_SERVER_APP_KEY")
        tms = TmsStandIn.start("target/stubs/server.p12", "YOUR_APP_KEY")
    }

    @After
    fun stop() {
        api.close(); pms.close(); tms.close()
    }

    private fun MainActivity.page(function: String): String? {
        webBridge.postMessage("""{"group":"pushlist","function":"$function","args":{}}""")
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(getWebView()).lastEvaluatedJavascript
    }

    private fun openInbox(main: MainActivity, rows: Int): PushListBinding {
        main.page("open")
        val inbox = Robolectric.buildActivity(PushListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleMainUntil { inbox.adapter.itemCount == rows }
        return inbox.binding as PushListBinding
    }

    @Test
    fun theInboxListsBothServersMessagesUnderTheirTabsAndATapOpensTheLanding() {
        pms.queueMessage("", "T", "(AD) Weekend sale", "Up to 50%", "https://www.dutyfree.example/en/event/sale", "20991231235959")
        tms.send("", "Pickup", "Your order is ready")
        val main = launchMain()
        val inbox = openInbox(main, 4)
        assertEquals("newAlramOn()", main.page("check"))
        val adapter = inbox.recyclerView.adapter as PushListAdapter
        assertEquals(listOf("(AD) Weekend sale", "Pickup"), adapter.items.subList(1, 3).map { it.title })

        inbox.tabLayout.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, adapter.itemCount)
        val row = adapter.createViewHolder(inbox.recyclerView, 2).also { adapter.bindViewHolder(it, 1) } as PushItemViewHolder
        (row.config as CardTextBinding).cardView.performClick()
        val landing = shadowOf(inbox.root.context as PushListActivity).nextStartedActivity
        assertEquals("https://www.dutyfree.example/en/event/sale", landing.getStringExtra("url"))
    }

    @Test
    fun anEmptyInboxShowsTheEmptyStateAndTheCheckReportsNoNewMessages() {
        val main = launchMain()
        val inbox = openInbox(main, 0)
        assertEquals(View.VISIBLE, inbox.emptyBinding.textView.visibility)
        assertEquals("newAlramOff()", main.page("check"))
    }
}
