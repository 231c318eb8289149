package app.lock

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.EasyLoginBottomSheet
import app.config.PrevLoginBottomSheet
import app.ui.binding.PatternLockBinding
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import m.ssgdfm.com.R
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.pageSends
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.setting.PatternLockActivity
import m.ssgdfm.com.presentation.setting.PinCodeActivity
import m.ssgdfm.com.startApiStandIn
import m.ssgdfm.com.ui.custom.patternlock.PatternLockView
import m.ssgdfm.com.web.LoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import stubs.AndroidKeyStoreStandIn
import stubs.ApiStandIn
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Easy login from the main screen: the sheet offered after sign-in, the pattern and PIN screens, the server's keys. */
@RunWith(RobolectricTestRunner::class)
class EasyLoginTest {
    private lateinit var api: ApiStandIn
    private lateinit var main: MainActivity
    private lateinit var session: String

    @Before fun start() {
        com.google.android.gms.internal.measurement.m1.eventBus = null // the bus of an earlier test's screens
        AndroidKeyStoreStandIn.install()
        api = startApiStandIn()
        session = api.signIn("park", "00")
        LoginManager.userData = null // an earlier test's member
        main = launchMain()
        // the site's sign-in: its session cookie, then the page's login/ended message
        CookieManager.getInstance().setCookie("https://dutyfree.example", "JSESSIONID_PRD=$session")
        main.pageSends("login", "ended", """{"type":"idLogin","custId":"C1","mbrGbCd":"00"}""")
        idleMainUntil { LoginManager.userData != null } // loaded: it resets another account's easy logins
    }

    @After fun stop() {
        api.close()
        // A null handler gives later tests RxJava's own computation scheduler again.
        RxJavaPlugins.setComputationSchedulerHandler(null)
    }

    /**
     * An empty string when no script has run yet, so contains() checks simply fail instead of
     * throwing.
     */
    private fun script() = shadowOf(main.getWebView()).lastEvaluatedJavascript ?: ""

    /** Taps an item of the sheet offered after sign-in (pattern, PIN). */
    private fun sheetItem(id: Int) {
        // first() throws when no such sheet is shown, so the test fails at the tap.
        val sheet = main.supportFragmentManager.fragments.first { it is EasyLoginBottomSheet }
        sheet.requireView().findViewById<View>(id).performClick()
    }

    /** The lock screen the main screen opened for its result, started. */
    private fun <T : Activity> opened(type: Class<T>): Pair<T, Intent> {
        // This takes the request off the shadow's queue, so each call consumes exactly one start.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(type.name, request.intent.component!!.className)
        // The screen gets the main screen's own intent, lock-type extra included; the intent is
        // returned for finish().
        return Robolectric.buildActivity(type, request.intent).setup().get() to request.intent
    }

    /** Hands the lock screen's result back to the main screen. */
    private fun finish(screen: Activity, intent: Intent) {
        // The lock screen must have finished itself; only its result code, with no data, is handed
        // back.
        assertTrue(screen.isFinishing)
        shadowOf(main).receiveResult(intent, shadowOf(screen).resultCode, null)
        // Idling lets the main screen's reaction (a next screen, a script) run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun draw(screen: PatternLockActivity, vararg dots: Int) = m.ssgdfm.com.drawPattern(screen, *dots)

    /** Taps [pin] on the shuffled keypad. */
    private fun type(screen: PinCodeActivity, pin: String) {
        val keys = screen.findViewById<RecyclerView>(2131362366)
        // The keypad is measured and laid out in a 1000 x 2000 box, so the RecyclerView creates
        // child views to tap.
        keys.measure(0, 0); keys.layout(0, 0, 1000, 2000)
        // The keypad is shuffled, so each digit is found by the text of the child showing it; a
        // child with no labelView is taken as the TextView itself. A digit shown by no child makes
        // first() throw.
        for (digit in pin) {
            (0 until keys.childCount).map { keys.getChildAt(it) }
                .first { (it.findViewById<TextView>(R.id.labelView) ?: it as? TextView)?.text?.toString() == digit.toString() }
                .performClick()
        }
        // 200 ms of looper time lets any delayed keypad handling run before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    /** Lets the lock-out countdown's clock run on by [seconds]. */
    private fun TestScheduler.pass(seconds: Long) {
        // Timers falling due within the span fire on the test clock; idling the main looper then
        // applies their results.
        advanceTimeBy(seconds, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun keys(easy: String) = api.sessions[session]!!.easyKeys[easy]

    @Test fun patternRegisteredFromTheSheetLogsInWithTheServersToken() {
        // The sheet's second item starts pattern registration, which is mode 300.
        sheetItem(R.id.easy_login_second_item)
        val (register, intent) = opened(PatternLockActivity::class.java)
        assertEquals(300, intent.getIntExtra("pattern_lock_type", 0))
        // Dots count row by row, so 0, 1, 2, 5 is the top row and then the middle-right dot; dot 5
        // is touched at x = (5 % 3 + 0.5) * 300 = 750, y = (5 / 3 + 0.5) * 300 = 450.
        draw(register, 0, 1, 2, 5)
        draw(register, 0, 1, 2) // a second drawing that differs is refused, and set-up starts over
        assertFalse(register.isFinishing)
        assertEquals(register.getString(R.string.txt_pattern_lock_error), (register.binding as PatternLockBinding).secondText.text.toString())
        // Set-up has started over, so the pattern is drawn twice more: once to set it and once to
        // confirm it.
        draw(register, 0, 1, 2, 5)
        draw(register, 0, 1, 2, 5)
        finish(register, intent)
        // Registration with the server ends asynchronously, so the test waits for both the stored
        // token and a script naming ptn.
        idleMainUntil { LoginManager.patternToken.isNotEmpty() && script().contains("ptn") }
        assertEquals(keys("ptn")!![0], LoginManager.patternToken)
        assertEquals("doEasyLoginByToken({'easy': 'ptn', 'token_val': '${keys("ptn")!![0]}', 'easy_key': '${keys("ptn")!![1]}'})", script())

        // the page asks for a login: the pattern screen checks the stored pattern
        main.pageSends("login", "page")
        // The page's login request opens the same screen in login mode, 301 rather than 300.
        val (login, loginIntent) = opened(PatternLockActivity::class.java)
        assertEquals(301, loginIntent.getIntExtra("pattern_lock_type", 0))
        draw(login, 0, 1, 2, 5)
        finish(login, loginIntent)
        assertTrue(script().contains(keys("ptn")!![0]))
    }

    @Test fun fifthWrongPatternLocksTheScreenAndClosingReportsIt() {
        // The scheduler is installed before any screen starts its countdown.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        sheetItem(R.id.easy_login_second_item)
        val (register, intent) = opened(PatternLockActivity::class.java)
        // The diagonal 0, 4, 8, drawn twice, registers at once.
        draw(register, 0, 4, 8); draw(register, 0, 4, 8)
        finish(register, intent)
        idleMainUntil { LoginManager.patternToken.isNotEmpty() }
        main.pageSends("login", "page")
        val (login, loginIntent) = opened(PatternLockActivity::class.java)
        // 2, 4, 6 is the other diagonal, so every try is wrong; after four, the screen stays open
        // and shows (4/5).
        repeat(4) { draw(login, 2, 4, 6) }
        assertFalse(login.isFinishing)
        assertTrue(login.findViewById<TextView>(2131362535).text.endsWith("(4/5)"))
        draw(login, 2, 4, 6)
        assertEquals(login.getString(R.string.txt_pattern_lock_err_5_guide), login.findViewById<TextView>(2131362535).text.toString())
        assertFalse(login.findViewById<PatternLockView>(2131362313).isInputEnabled)
        clock.pass(5) // the lock-out lasts its minute
        assertFalse(login.findViewById<PatternLockView>(2131362313).isInputEnabled)
        // After 65 seconds in all, the lock-out is over and input returns.
        clock.pass(60)
        assertTrue(login.findViewById<PatternLockView>(2131362313).isInputEnabled)
        // The stored error time is not cleared when input comes back.
        assertTrue(login.appPrefs().patternLoginErrorTime.isNotEmpty())
        login.findViewById<View>(2131362532).performClick()
        finish(login, loginIntent)
        // 301 locked out (RESULT_FIRST_USER): the main screen opens the PIN login with the pattern's guide
        val (_, pinIntent) = opened(PinCodeActivity::class.java)
        assertEquals(303, pinIntent.getIntExtra("pin_lock_type", 0))
        assertEquals("pattern", pinIntent.getStringExtra("url"))
    }

    @Test fun closedPatternLoginFallsBackThroughThePinToThePreviousLoginSheet() {
        // a bank sign-in (NH, "10") whose page reports its pattern login; no PIN is set
        main.pageSends("login", "ended", """{"type":"10","custId":"C1","mbrGbCd":"00","easy":"ptn","token_val":"t1","easy_key":"k1"}""")
        main.pageSends("login", "page")
        val (pattern, patternIntent) = opened(PatternLockActivity::class.java)
        // The pattern screen is closed without any drawing.
        pattern.findViewById<View>(2131362532).performClick()
        finish(pattern, patternIntent)
        // 301 cancelled: the PIN login, which closes at once with no PIN stored (303 cancelled)
        val (pin, pinIntent) = opened(PinCodeActivity::class.java)
        // finish() checks that the PIN screen is already finishing right after its set-up.
        finish(pin, pinIntent)
        val sheet = main.supportFragmentManager.fragments.first { it is PrevLoginBottomSheet }.requireView()
        assertEquals(main.getString(R.string.prev_login_nh), sheet.findViewById<TextView>(R.id.prev_login_text).text.toString())
        sheet.findViewById<View>(R.id.prev_login_card).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the sign-in type goes to the page.
        assertEquals("""doPrevLogin('{"type":"10"}')""", script())
    }

    @Test fun pinRegisteredTwiceFromTheSheetLogsInAndAWrongPinIsRefused() {
        // Starting an activity the manifest does not declare now throws.
        shadowOf(main.application).checkActivities(true) // the screens are declared
        sheetItem(R.id.easy_login_third_item)
        val (register, intent) = opened(PinCodeActivity::class.java)
        assertEquals(302, intent.getIntExtra("pin_lock_type", 0))
        // The first entry; the second, which differs, is refused.
        type(register, "135790")
        type(register, "999999") // a second PIN that differs is refused; the first is kept
        assertFalse(register.isFinishing)
        assertEquals(register.getString(R.string.txt_pin_err_3_guide), register.findViewById<TextView>(2131362530).text.toString())
        type(register, "135790")
        finish(register, intent)
        idleMainUntil { LoginManager.pinToken.isNotEmpty() && script().contains("pin") }
        assertEquals(keys("pin")!![0], LoginManager.pinToken)

        main.pageSends("login", "page")
        val (login, loginIntent) = opened(PinCodeActivity::class.java)
        assertEquals(303, loginIntent.getIntExtra("pin_lock_type", 0))
        // A wrong PIN keeps the screen open and counts one failure out of five.
        type(login, "111111")
        assertFalse(login.isFinishing)
        assertTrue(login.findViewById<TextView>(2131362530).text.endsWith("(1/5)"))
        // One earlier failure does not block the right PIN.
        type(login, "135790")
        finish(login, loginIntent)
        assertTrue(script().contains(keys("pin")!![0]))
    }

    @Test fun fifthWrongPinLocksTheKeypad() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        sheetItem(R.id.easy_login_third_item)
        val (register, intent) = opened(PinCodeActivity::class.java)
        type(register, "246802"); type(register, "246802")
        finish(register, intent)
        idleMainUntil { LoginManager.pinToken.isNotEmpty() }
        main.pageSends("login", "page")
        // The screen is never finished here, so its intent is not needed.
        val (login, _) = opened(PinCodeActivity::class.java)
        repeat(5) { type(login, "000000") }
        assertFalse(login.inputEnabled)
        // The PIN screen shows the same lock-out guide string as the pattern screen.
        assertEquals(login.getString(R.string.txt_pattern_lock_err_5_guide), login.findViewById<TextView>(2131362530).text.toString())
        assertTrue(login.appPrefs().pinLoginErrorTime.isNotEmpty())
        clock.pass(5) // the lock-out lasts its minute
        assertFalse(login.inputEnabled)
        clock.pass(60)
        assertTrue(login.inputEnabled)
    }

    @Test fun theRightPinWithOneTapTooManyStillLogsIn() {
        sheetItem(R.id.easy_login_third_item)
        val (register, intent) = opened(PinCodeActivity::class.java)
        type(register, "246802"); type(register, "246802")
        finish(register, intent)
        idleMainUntil { LoginManager.pinToken.isNotEmpty() && script().contains("pin") }
        main.pageSends("login", "page")
        val (login, loginIntent) = opened(PinCodeActivity::class.java)
        // Seven taps: the test expects only the first six digits to count, so the trailing 5 does
        // not spoil the right PIN.
        type(login, "2468025")
        finish(login, loginIntent)
        assertTrue(script().contains(keys("pin")!![0]))
    }

    @Test fun afterAMembershipChangeNoEasyLoginIsOffered() {
        val sensor = main.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        // The sensor reports it can authenticate, so biometrics would be offered if still set.
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(sensor).setCanAuthenticate(true)
        // A bio, a pattern and a PIN login are each reported before the membership change.
        for (easy in listOf("bio", "ptn", "pin")) main.pageSends("login", "ended", """{"type":"idLogin","custId":"C1","mbrGbCd":"00","easy":"$easy","token_val":"t","easy_key":"k"}""")
        main.pageSends("login", "membershipChanged")
        // Earlier starts are cleared, so only one caused by the next request would show.
        shadowOf(main).clearNextStartedActivities()
        main.pageSends("login", "page")
        assertEquals(null, shadowOf(main).nextStartedActivity)
        assertEquals(null, ShadowBiometricPrompt.getCurrentPrompt())
    }

    @Test fun aPreviousQqLoginIsNotOfferedAgain() {
        // Type "32" is the QQ sign-in, and no easy login is set.
        main.pageSends("login", "ended", """{"type":"32","custId":"C1","mbrGbCd":"00"}""")
        main.pageSends("login", "page") // no easy login set: the previous login would be offered
        val refused = ShadowDialog.getLatestDialog() as app.dialog3.CommonDialog
        assertEquals(main.getString(R.string.prev_login_qq_not_support), refused.binding.subtitleView.text.toString())
        assertTrue(main.supportFragmentManager.fragments.none { it is PrevLoginBottomSheet })
    }

    @Test fun biometricsRegisteredFromTheSheetLogInWithTheServersToken() {
        // the phone's sensor has a fingerprint enrolled
        val sensor = main.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(sensor).setCanAuthenticate(true)
        sheetItem(R.id.easy_login_first_item)
        // The prompt is shown asynchronously after the tap.
        idleMainUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        val done = ShadowDialog.getLatestDialog() as app.dialog3.CommonDialog
        assertEquals(main.getString(R.string.setting_biometric_configure_success_message), done.binding.subtitleView.text.toString())
        // The token is awaited only after the success dialog's confirm button is tapped.
        done.binding.positiveButton.performClick()
        idleMainUntil { LoginManager.bioToken.isNotEmpty() && script().contains("bio") }
        assertEquals(keys("bio")!![0], LoginManager.bioToken)

        main.pageSends("login", "page")
        idleMainUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        // The biometric login is checked by its easy_key, while the pattern and PIN tests check
        // token_val.
        assertTrue(script().contains(keys("bio")!![1]))
    }
}
