package m.ssgdfm.com.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.webkit.CookieManager
import com.google.android.material.switchmaterial.SwitchMaterial
import m.ssgdfm.com.R
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.presentation.intro.IntroActivity
import m.ssgdfm.com.presentation.setting.PatternLockActivity
import m.ssgdfm.com.presentation.setting.SettingActivity
import m.ssgdfm.com.startApiStandIn
import m.ssgdfm.com.web.LoginManager
import m.ssgdfm.com.idleMainUntil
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.ApiStandIn

/** The settings screen opened from the main screen, row by row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class SettingTest {
    private lateinit var api: ApiStandIn

    @Before fun start() {
        com.google.android.gms.internal.measurement.m1.eventBus = null // the bus of an earlier test's screens
        stubs.AndroidKeyStoreStandIn.install()
        api = startApiStandIn()
    }
    @After fun stop() = api.close()

    /**
     * Runs every task queued on the main looper, such as message handling and UI posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens settings as the page does (`move/native` type `setting`); [session] is the site's sign-in cookie. */
    private fun openSettings(session: String? = null, started: () -> Unit = {}): SettingActivity {
        // The started hook runs right after the main screen starts, before the cookie is set and
        // settings are requested.
        val main = launchMain()
        started()
        // Setting the session cookie for the site host signs the user in for the settings screen's
        // requests; without a session the screen loads signed out.
        if (session != null) CookieManager.getInstance().setCookie("https://dutyfree.example", "JSESSIONID_PRD=$session")
        // The same JSON the page sends through the bridge to ask for a native screen.
        main.webBridge.postMessage("""{"group":"move","function":"native","args":{"type":"setting"}}""")
        idle()
        // The bridge only starts the activity, so settings is built here from the started intent.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, next.component!!.className)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, next).setup().get()
        // Waits for both the userData request and the matching sign-in state, whether the user is
        // signed in or not, so rows are built from loaded data.
        idleMainUntil { api.requests.any { it.path.endsWith("app/userData") } && LoginManager.loggedIn == (session != null) }
        // Flushes UI work posted after the load.
        idle()
        return settings
    }

    /** The switch row whose title is [title], once the list shows it. */
    private fun row(settings: SettingActivity, title: Int): View {
        // The list is looked up by a raw resource id number.
        val list = settings.findViewById<RecyclerView>(2131362396)
        var found: View? = null
        idleMainUntil {
            // measure(0, 0) passes unspecified specs, and the 1600 by 16000 px layout forces a
            // pass that binds rows whose data arrived after the last layout.
            list.measure(0, 0); list.layout(0, 0, 1600, 16000)
            // A row matches when the text in its footerView equals the wanted title string.
            found = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.footerView)?.text == settings.getString(title) }
            found != null
        }
        return found!!
    }

    /**
     * For example, requests("userData") keeps every recorded path ending in "app/userData".
     */
    private fun requests(call: String) = api.requests.filter { it.path.endsWith("app/$call") }

    @Test fun loggedOutListLoadsUserDataAndShowsTheVersion() {
        val settings = openSettings()
        // The last userData request, in case the screen sent more than one.
        val seen = requests("userData").last()
        assertEquals("POST", seen.method)
        // Used only to wait until the list is filled.
        row(settings, R.string.setting_do_not_disturb_signup)
        // Texts of children that are plain TextViews themselves, where the version is shown.
        val texts = settings.findViewById<RecyclerView>(2131362396).let { list ->
            (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? TextView)?.text?.toString() }
        }
        // The version row ends with the installed versionName; the list of texts is the failure
        // message.
        assertTrue(texts.toString(), texts.any { it.endsWith(settings.packageManager.getPackageInfo(settings.packageName, 0).versionName!!) })
    }

    @Test fun languageRowSavesTheLanguageAndRestartsThroughTheIntro() {
        // consent given at the first run: the tracker runs
        app.common.AppPrefs(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("key_agree_china", true).apply()
        val settings = openSettings()
        // Picking this radio saves zh_CN and restarts the app through the intro with the
        // changeLanguage marker.
        settings.findViewById<View>(R.id.first_radio).performClick()
        idle()
        assertEquals("zh_CN", app.common.AppPrefs(settings).localeLanguage)
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, next.component!!.className)
        assertEquals("changeLanguage", next.getStringExtra("intent_extra_param"))
    }

    @Test fun pushAgreementOffIsSentToTheServerAndStored() {
        val session = api.signIn("kim", "00")
        // The server reports push as agreed, so tapping the row turns it off.
        api.sessions[session]!!.agreeAppPushYn = "Y"
        val settings = openSettings(session)
        val list = settings.findViewById<RecyclerView>(2131362396)
        // A layout pass so that the row's action button exists before it is clicked.
        list.measure(0, 0); list.layout(0, 0, 1600, 16000)
        settings.findViewById<View>(R.id.C_action_button).performClick()
        idle()
        // the confirm dialog: "turn off" is its negative button
        (ShadowDialog.getLatestDialog() as app.dialog3.CommonDialog).binding.negativeButton.performClick()
        // Waits until the request has been sent and the local user data has been updated from the
        // answer.
        idleMainUntil { requests("appPushYn").isNotEmpty() && LoginManager.userData?.agreeAppPushYn == "N" }
        // The only request for the agreement carries agreeYn=N as its whole query.
        assertEquals("agreeYn=N", requests("appPushYn").single().query)
        assertEquals("N", api.sessions[session]!!.agreeAppPushYn)
        assertEquals("N", LoginManager.userData?.agreeAppPushYn)
    }

    @Test fun quietHoursTimeIsPickedSavedAndTheSwitchTurnsThemOff() {
        val settings = openSettings()
        row(settings, R.string.setting_do_not_disturb_signup)
        // Opens the quiet-hours time sheet.
        settings.findViewById<View>(R.id.C_second_section).performClick()
        idleMainUntil { settings.supportFragmentManager.fragments.any { it is app.timepicker.TimePickerSheet } }
        val sheet = settings.supportFragmentManager.fragments.first { it is app.timepicker.TimePickerSheet } as app.timepicker.TimePickerSheet
        // Confirming saves the time the sheet currently shows.
        sheet.requireView().findViewById<View>(R.id.txt_confirm).performClick()
        idle()
        val prefs = app.common.AppPrefs(settings)
        // The stored start time is built from the sheet's hour and minute with +.
        assertEquals(sheet.hour + sheet.minute, prefs.pushStopTimeStart)
        // The push SDK's store keeps start and end joined under do_not_disturb_time.
        assertEquals(prefs.pushStopTimeStart + prefs.pushStopTimeEnd, app.prefs.PushUtil.getDataValue(tms.TmsPushManager.context, "do_not_disturb_time"))
        // The row's switch turns quiet hours off both in the app preference and in the push SDK
        // flag.
        row(settings, R.string.setting_do_not_disturb_signup).findViewById<SwitchMaterial>(R.id.indicatorSwitch).performClick()
        assertFalse(prefs.pushDontDisturb)
        assertEquals("N", app.prefs.PushUtil.getDataValue(tms.TmsPushManager.context, "do_not_disturb_flag"))
    }

    @Test fun quietHoursWheelsSurviveBeingDetachedAndAttachedAgain() {
        val settings = openSettings()
        row(settings, R.string.setting_do_not_disturb_signup)
        settings.findViewById<View>(R.id.C_second_section).performClick()
        idleMainUntil { settings.supportFragmentManager.fragments.any { it is app.timepicker.TimePickerSheet } }
        val sheet = settings.supportFragmentManager.fragments.first { it is app.timepicker.TimePickerSheet }
        // The hour wheel of the sheet.
        val wheel = sheet.requireView().findViewById<RecyclerView>(R.id.hour_list)
        assertTrue(wheel.isAttachedToWindow)
        val parent = wheel.parent as android.view.ViewGroup
        val at = parent.indexOfChild(wheel)
        // Removing and re-adding the wheel at the same index detaches it from the window and
        // attaches it again.
        parent.removeView(wheel)
        parent.addView(wheel, at)
        idle()
        // Passes only if the wheel is back in the window after the reattach and the queued work.
        assertTrue(wheel.isAttachedToWindow)
    }

    @Test fun withSystemNotificationsOffTappingTheGreyedPushSwitchShowsTheNoticeAndLeavesItUnchanged() {
        val settings = openSettings(api.signIn("seo", "00")) {
            // Notifications are disabled once the main screen has started and before settings
            // opens, so the screen reads them as off.
            val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)
            shadowOf(manager).setNotificationsEnabled(false)
        }
        val switch = row(settings, R.string.app_name_member).findViewById<SwitchMaterial>(R.id.indicatorSwitch)
        val before = switch.isChecked
        switch.performClick()
        // A safe cast: if no CommonDialog is shown, the text check fails rather than the cast.
        val dialog = ShadowDialog.getLatestDialog() as? app.dialog3.CommonDialog
        assertEquals(settings.getString(R.string.push_error_system), dialog?.binding?.subtitleView?.text?.toString())
        // The notice leaves the switch as it was.
        assertEquals(before, switch.isChecked)
    }

    @Test fun patternRowOpensThePatternSetUpAndTurningItOffExpiresTheKey() {
        val session = api.signIn("lee", "00")
        // once started: the screens are opened with the check that they are declared
        val settings = openSettings(session) { shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true) }
        row(settings, R.string.login_ptn_register_title).findViewById<SwitchMaterial>(R.id.indicatorSwitch).performClick()
        val next = shadowOf(settings).nextStartedActivityForResult.intent
        assertEquals(PatternLockActivity::class.java.name, next.component!!.className)
        // The lock screen receives this request type; 0 would mean the extra is missing.
        assertEquals(300, next.getIntExtra("pattern_lock_type", 0))
        // the pattern drawn twice: the screen's result registers the key
        val lock = Robolectric.buildActivity(PatternLockActivity::class.java, next).setup().get()
        // The same cells 0, 3, 6 and 7 are drawn both times.
        repeat(2) { m.ssgdfm.com.drawPattern(lock, 0, 3, 6, 7) }
        // No data intent is passed; only the lock screen's result code reaches settings.
        shadowOf(settings).receiveResult(next, shadowOf(lock).resultCode, null)
        idleMainUntil { LoginManager.patternToken.isNotEmpty() }
        assertEquals(LoginManager.patternToken, api.sessions[session]!!.easyKeys["ptn"]!![0])
        // Tapping the switch again turns the pattern off.
        row(settings, R.string.login_ptn_register_title).findViewById<SwitchMaterial>(R.id.indicatorSwitch).performClick()
        // Turning it off both sends expireEasyLogin and clears the local token; both are waited
        // for.
        idleMainUntil { requests("expireEasyLogin").isNotEmpty() && LoginManager.patternToken.isEmpty() }
        assertTrue(api.sessions[session]!!.easyKeys.isEmpty())
        assertEquals("", LoginManager.patternToken)
    }

    @Test fun refusedPushAgreementShowsTheServerMessage() {
        val session = api.signIn("jung", "00")
        val settings = openSettings(session)
        // The session is removed only after settings has loaded signed in.
        api.sessions.remove(session) // the site's session ended: the server refuses the agreement
        val list = settings.findViewById<RecyclerView>(2131362396)
        list.measure(0, 0); list.layout(0, 0, 1600, 16000)
        settings.findViewById<View>(R.id.C_action_button).performClick()
        // Both the refused request and the toast with the server's message are waited for.
        idleMainUntil { requests("appPushYn").isNotEmpty() && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("login required", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test fun loginRowOpensTheSiteLoginOnTheMainScreen() {
        val settings = openSettings()
        // Logged out, this view is the login row.
        settings.findViewById<View>(R.id.bordered_text).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(m.ssgdfm.com.presentation.main.MainActivity::class.java.name, next.component!!.className)
        // The login path is turned into a full URL before being handed to the main screen.
        assertEquals(m.ssgdfm.com.api.BaseUrl.toFullUrl(m.ssgdfm.com.api.BaseUrl.login), next.getStringExtra("url"))
    }

    @Test fun memberPushSwitchAsksALoggedOutUserToLogIn() {
        val settings = openSettings()
        // Tapping the member push switch while logged out asks the user to log in first.
        val switch = row(settings, R.string.app_name_member).findViewById<SwitchMaterial>(R.id.indicatorSwitch)
        switch.performClick()
        val dialog = ShadowDialog.getLatestDialog() as app.dialog3.CommonDialog
        assertEquals(settings.getString(R.string.dialog_message_delete_login_push), dialog.binding.subtitleView.text.toString())
    }

    @Test fun memberPushSwitchTurnsPushOnAndOffOnlyWhenConfirmed() {
        // The push manager and the push SDK are reset so that the device certification runs again
        // in this test.
        m.ssgdfm.com.push.freshPushManager(); m.ssgdfm.com.push.freshTmsSdk()
        m.ssgdfm.com.push.tmsStandIn().use { tms ->
            val session = api.signIn("yoon", "00")
            api.sessions[session]!!.agreeAppPushYn = "Y"
            val settings = openSettings(session) {
                // once the start has certified the device: the member's marketing push is off, as a config stored it
                idleMainUntil { tms.calls.any { it.path == "login.m" } }
                app.prefs.PushUtil.saveDataValue(org.robolectric.RuntimeEnvironment.getApplication(), "mkt_flag", "N")
            }
            // The switch is looked up again on every use, since a rebound row may hold a new view.
            val switch = { row(settings, R.string.app_name_member).findViewById<SwitchMaterial>(R.id.indicatorSwitch) }
            val dialog = { (ShadowDialog.getLatestDialog() as app.dialog3.CommonDialog) }
            // The mktFlag of every setConfig.m call, in order.
            val sent = { tms.calls.filter { it.path == "setConfig.m" }.map { it.body.getString("mktFlag") } }
            // A notice is matched by its text up to the first "%", so the date filled in
            // afterwards does not matter.
            val notice = { date: Int ->
                val text = settings.getString(date).substringBefore("%")
                val shown = { (ShadowDialog.getLatestDialog() as? app.dialog3.CommonDialog)?.binding?.subtitleView?.text?.startsWith(text) == true }
                idleMainUntil(shown)
                assertTrue(shown())
            }
            // Turning push on needs no confirmation: one Y is sent and the notice follows.
            switch().performClick()
            notice(R.string.setting_push_on_date)
            assertEquals(listOf("Y"), sent())
            assertTrue(switch().isChecked)
            switch().performClick()
            // Cancelling sends nothing, and the switch stays on.
            dialog().binding.negativeButton.performClick() // Cancel
            idle()
            assertEquals(listOf("Y"), sent())
            assertTrue(switch().isChecked)
            switch().performClick()
            // Confirming sends N and turns the switch off.
            dialog().binding.positiveButton.performClick() // Confirm
            notice(R.string.setting_push_off_date)
            assertEquals(listOf("Y", "N"), sent())
            assertFalse(switch().isChecked)
        }
    }

    @Test fun cameraRowOpensTheAppsPermissionSettings() {
        val settings = openSettings()
        // The row is found by a raw string resource id number; clicking its title opens the system
        // settings for this app.
        row(settings, 2131820907).findViewById<View>(R.id.titleView).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.action)
        // The data is this package's package: URI.
        assertEquals("package:" + settings.packageName, next.dataString)
    }

    @Test fun logoutRowLogsTheMemberOutAndOpensTheSiteLogout() {
        val settings = openSettings(api.signIn("choi", "00"))
        // Signed in, the same view is the logout row.
        settings.findViewById<View>(R.id.bordered_text).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(m.ssgdfm.com.presentation.main.MainActivity::class.java.name, next.component!!.className)
        // The logout URL is passed as it stands, not made full like the login URL.
        assertEquals(m.ssgdfm.com.api.BaseUrl.logout, next.getStringExtra("url"))
        // Local sign-in state is cleared before the site logout is opened.
        assertFalse(LoginManager.loggedIn)
    }

    /** A returning member whose easy login of [easy] the server issued and the app keeps through [keep]; gives the session. */
    private fun memberWithEasyLogin(easy: String, keep: (String, String) -> Unit): String {
        val session = api.signIn("han", "00")
        api.sessions[session]!!.easyKeys[easy] = arrayOf("token-$easy", "key-$easy")
        // Stores the SHA-256 hex of the customer id as the app's encoded id.
        LoginManager.setEncodedId(com.bumptech.glide.IdHasher.sha256Hex(api.sessions[session]!!.custId)) // signed in on this app before
        // The caller stores the same token and key through LoginManager.
        keep("token-$easy", "key-$easy")
        return session
    }

    /** The phone's sensor has a fingerprint enrolled. */
    private fun sensorEnrolled() {
        // The biometric manager is reached through Robolectric's shadow so that authentication
        // reports as available.
        val sensor = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(sensor).setCanAuthenticate(true)
    }

    @Test fun biometricRowTurnedOffClearsTheLockAndExpiresTheKey() {
        sensorEnrolled()
        val session = memberWithEasyLogin("bio") { token, key -> LoginManager.saveBioToken(token); LoginManager.saveBioEasyKey(key) }
        val settings = openSettings(session)
        row(settings, R.string.setting_screen_lock).findViewById<SwitchMaterial>(R.id.indicatorSwitch).performClick()
        // Turning the row off clears the local biometric token.
        idleMainUntil { LoginManager.bioToken.isEmpty() }
        assertTrue(api.sessions[session]!!.easyKeys.isEmpty())
        // The default of true makes a missing key fail the check; the lock must be stored as
        // false.
        assertFalse(app.common.AppPrefs(settings).prefs.getBoolean("key_biometric_lock", true))
    }

    @Test fun withOnlyAPatternTheBiometricRowIsOffAndRegistersBiometrics() {
        sensorEnrolled()
        val session = memberWithEasyLogin("ptn") { token, key -> LoginManager.savePatternToken(token); LoginManager.savePatternEasyKey(key) }
        val settings = openSettings(session)
        val switch = row(settings, R.string.setting_screen_lock).findViewById<SwitchMaterial>(R.id.indicatorSwitch)
        // Only a pattern is registered, so the biometric switch starts off.
        assertFalse(switch.isChecked)
        switch.performClick()
        idleMainUntil { org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Completes the prompt as a successful authentication.
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idleMainUntil { LoginManager.bioToken.isNotEmpty() }
        assertEquals(LoginManager.bioToken, api.sessions[session]!!.easyKeys["bio"]!![0])
    }

    @Test fun pinRowTurnedOffClearsThePinAndExpiresTheKey() {
        val session = memberWithEasyLogin("pin") { token, key -> LoginManager.savePinToken(token); LoginManager.savePinEasyKey(key) }
        val settings = openSettings(session)
        row(settings, R.string.login_pin_register_title).findViewById<SwitchMaterial>(R.id.indicatorSwitch).performClick()
        idleMainUntil { LoginManager.pinToken.isEmpty() }
        assertTrue(api.sessions[session]!!.easyKeys.isEmpty())
        // Clearing the PIN also shows the release confirmation text.
        assertEquals(settings.getString(R.string.login_pin_release_confirm_request),
            (ShadowDialog.getLatestDialog() as app.dialog3.CommonDialog).binding.subtitleView.text.toString())
    }

    @Test fun pushAgreementOnIsSentAndItsGoalReachesTheCollectorAsATransaction() {
        // Resets the tracking SDK's process state and work manager so that this test's run starts
        // fresh.
        kr.co.cyviro.resetSdkProcessState()
        kr.co.cyviro.initWorkManager(org.robolectric.RuntimeEnvironment.getApplication())
        // consent given at the first run: the tracker starts at the intro
        app.common.AppPrefs(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("key_agree_china", true).apply()
        kr.co.cyviro.startCollector().use { collector ->
            val session = api.signIn("kang", "00")
            val settings = openSettings(session)
            val list = settings.findViewById<RecyclerView>(2131362396)
            list.measure(0, 0); list.layout(0, 0, 1600, 16000)
            // The session was not set to agreed, so the click turns the agreement on.
            settings.findViewById<View>(R.id.C_action_button).performClick()
            // A document with a GOAL entry is waited for.
            idleMainUntil { collector.documents.any { it.has("GOAL") } }
            assertEquals("agreeYn=Y", requests("appPushYn").single().query)
            assertEquals("Y", api.sessions[session]!!.agreeAppPushYn)
            val goal = collector.documents.single { it.has("GOAL") }.getJSONArray("GOAL").getJSONObject(0)
            // The goal's g7 must be exactly 1.0; the delta is 0.
            assertEquals(1.0, goal.getDouble("g7"), 0.0)
            assertEquals("00002687", goal.getString("pi")) // the settings screen's page identity
        }
    }
}
