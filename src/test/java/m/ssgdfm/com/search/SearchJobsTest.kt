package m.ssgdfm.com.search

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.widget.EditText
import app.dialog3.CommonDialog
import app.ui.binding.ScannerBinding
import app.ui.binding.VoiceSearchBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.pageSends
import m.ssgdfm.com.presentation.chatbot.ChatBotActivity
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity
import m.ssgdfm.com.presentation.search.qr.BarcodeCaptureActivity
import m.ssgdfm.com.presentation.search.voice.VoiceSearchActivity
import m.ssgdfm.com.startApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import stubs.ApiStandIn

/** Barcode search, voice search and the chatbot, each from the main screen the launcher opened. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    private lateinit var api: ApiStandIn

    @Before
    fun start() {
        api = startApiStandIn()
        // The scanner and voice screens need these permissions. Granting them here keeps them from
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun stop() = api.close()

    @Test
    fun aScannedCodeComesBackToThePageAsItsBarcodeSearch() {
        val main = launchMain()
        main.pageSends("search", "show", """{"type":"barcode"}""")
        // The capture screen must be started for a result; the request code checked next is the
        // one the main screen later receives the result under.
        val toCapture = shadowOf(main).nextStartedActivityForResult
        assertEquals(104, toCapture.requestCode)
        val capture = Robolectric.buildActivity(BarcodeCaptureActivity::class.java, toCapture.intent).setup().get()
        val toScanner = shadowOf(capture).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(BarcodeActivity::class.java, toScanner.intent).setup().get()
        val view = (scanner.binding as ScannerBinding).scannerView.barcodeView
        // Reads the private callback field of the scanner's BarcodeView by reflection. A decoded
        // result can then be delivered straight to the screen without a camera.
        val camera = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
        // An EAN-13 result with no raw bytes, no result points and no source image; only its text
        // and format reach the callback.
        camera.barcodeResult(BarcodeResult(Result("8801234567890", null, null, BarcodeFormat.EAN_13), null))
        // The scanner finishing shows it has handled the code and set its result, which is
        // forwarded below.
        idleMainUntil { scanner.isFinishing }

        assertTrue(api.requests.any { it.path == "/en/app/barcodeSearch" && it.query.contains("BAR_CODE=8801234567890") })
        // Robolectric does not pass results between activities built separately, so each result is
        // handed back by hand: scanner to capture screen first, then capture screen to main.
        shadowOf(capture).receiveResult(toScanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        shadowOf(main).receiveResult(toCapture.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        // The main screen hands the code back to the page as a JavaScript call with the 'detail'
        // argument.
        assertEquals("doBarcodeSearch(\"8801234567890\",'detail')", shadowOf(main.getWebView()).lastEvaluatedJavascript)
    }

    @Test
    fun aTypedUnknownCodeShowsTheNotFoundDialog() {
        val main = launchMain()
        main.pageSends("search", "show", """{"type":"barcode"}""")
        // Same route as the scanned case, but the started intents are taken without their request
        // codes.
        val capture = Robolectric.buildActivity(BarcodeCaptureActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val scanner = Robolectric.buildActivity(BarcodeActivity::class.java, shadowOf(capture).nextStartedActivity).setup().get()
        (scanner.binding as ScannerBinding).thirdImage.performClick()
        // The icon click opens an AlertDialog whose view is the EditText where the code is typed.
        val entry = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(entry).view as EditText).setText("1111")
        // The positive button submits the typed code.
        entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A CommonDialog replacing the entry dialog is the not-found notice.
        idleMainUntil { ShadowDialog.getLatestDialog() is CommonDialog }

        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Unlike a found code, the not-found case leaves the scanner open.
        assertTrue(!scanner.isFinishing)
    }

    @Test
    fun theIndicatorFollowsTheSpeechLevelAndASpokenGuideKeywordOpensItsLinkAndAPhraseItsSearchPage() {
        val main = launchMain()
        main.pageSends("search", "show", """{"type":"voice"}""")
        val voice = Robolectric.buildActivity(VoiceSearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The keywords load asynchronously, so the list is waited for before it is compared.
        idleMainUntil { voice.keywords.isNotEmpty() }
        assertEquals(listOf("Rouge", "Lumi"), voice.keywords)

        // The recognizer the voice screen created, driven through its shadow.
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnRmsChanged(3f)
        // Lets the indicator apply the level change before its bar heights are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Height in pixels of the indicator's child at index 2.
        val middleBar = (voice.binding as VoiceSearchBinding).voiceIndicator.getChildAt(2).layoutParams.height
        // The expected size is 28 dp converted with the system density, so at a density of 2.0 it
        // is (28 * 2.0).toInt() = 56 px.
        assertEquals((28 * Resources.getSystem().displayMetrics.density).toInt(), middleBar) // 16 dp at rest
        // The spoken "rouge" matches the keyword "Rouge" despite the case difference, and opens
        // that keyword's link.
        recognizer.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("rouge")) })
        assertEquals("https://www.dutyfree.example/en/brand/rouge", shadowOf(voice).nextStartedActivity.getStringExtra("url"))
        // A phrase that is no keyword goes to the total search instead.
        recognizer.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("red lips")) })
        val search = shadowOf(voice).nextStartedActivity.getStringExtra("url")!!
        // The URL is the assertion message, so a failure shows it; the space must be encoded as
        // %20.
        assertTrue(search, search.startsWith("https://www.dutyfree.example/en/search/total") && search.contains("red%20lips"))
    }

    @Test
    fun theChatbotLoadsItsUrlAndALinkInItReturnsToTheMainScreen() {
        val main = launchMain()
        // The page asks for the chatbot as a native move rather than a search.
        main.pageSends("move", "native", """{"type":"chatbot"}""")
        val bot = Robolectric.buildActivity(ChatBotActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("https://www.dutyfree.example/en/chatbot/main", shadowOf(bot.getWebView()).lastLoadedUrl)

        // The client that decides which links the chatbot WebView keeps.
        val client = shadowOf(bot.getWebView()).webViewClient
        // Pages on the chatbot's own host stay; a link off it goes back to the main screen.
        assertTrue(!client.shouldOverrideUrlLoading(bot.getWebView(), "https://www.dutyfree.example/en/chatbot/answer"))
        // true means the WebView does not load the link itself. The screen starts the main
        // activity with that URL and finishes.
        assertTrue(client.shouldOverrideUrlLoading(bot.getWebView(), "https://event.dutyfree.example/en/sale"))
        val back = shadowOf(bot).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertEquals("https://event.dutyfree.example/en/sale", back.getStringExtra("url"))
        assertTrue(bot.isFinishing)
    }
}
