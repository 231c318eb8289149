package m.ssgdfm.com.push

import android.content.Intent
import app.common.AppPrefs
import app.common.PmsInitializer
import app.common.PushManager2
import app.common.StartupStep
import app.webbridge.BridgeHost
import com.bumptech.glide.IdHasher
import com.drataro.sdk.PMS
import com.google.android.gms.internal.measurement.m1
import app.net.ApiClient
import app.repo.DialogRepo
import m.ssgdfm.com.R
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.startApiStandIn
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn
import stubs.TmsStandIn

/** A new process for the push SDK T: its client, manager, database and repository singletons are unset. */
fun freshTmsSdk() {
    ApiClient.instance = null
    app.dialog4.PushManager2.instance = null
    for ((cls, field) in listOf(m1::class.java to "database", DialogRepo::class.java to "instance")) {
        cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}

/** A new process: PushManager2's lazies (the app, its prefs and both push SDKs) run their set-up again. */
fun freshPushManager() {
    PMS.clear()
    val unset = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
    for ((lazy, initializer) in listOf(PushManager2.applicationLazy to StartupStep.applicationFactory,
        PushManager2.prefHolderLazy to StartupStep.prefsHolderFactory, PushManager2.tmsLazy to StartupStep.tmsFactory,
        PushManager2.baiduPmsLazy to PmsInitializer)) {
        for ((name, value) in listOf("initializer" to initializer, "_value" to unset)) {
            lazy.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(lazy, value)
        }
    }
}

/**
 * The app started from its launcher by a returning user who gave consent (so the SDKs start at the intro), with
 * the API stand-in serving the intro ([serve] sets what it serves); [prefs] are the user's settings stored before.
 */
fun <T> fromTheAppsStart(prefs: Map<String, Any> = emptyMap(), serve: (ApiStandIn) -> Unit = {}, body: (MainActivity) -> T): T = startApiStandIn().use {
    serve(it)
    freshPushManager()
    m1.eventBus = null // the app's event bus: no subscriber of an earlier test's screens
    val edit = AppPrefs(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("key_agree_china", true)
    prefs.forEach { (k, v) -> if (v is Boolean) edit.putBoolean(k, v) else edit.putString(k, v.toString()) }
    edit.apply()
    body(launchMain())
}

/** The push server T's stand-in, given the app's key and the deviceCert.m key of the app's configuration. */
fun tmsStandIn(): TmsStandIn = TmsStandIn.start("target/stubs/server.p12", "YOUR_APP_KEY",
    RuntimeEnvironment.getApplication().getString(R.string.tms_lookup_key))

/** The page's login message (login/ended); gives the id the app registers with the push servers. */
fun pageLogsIn(main: MainActivity, custId: String): String {
    (shadowOf(main.getWebView()).getJavascriptInterface(BridgeHost.NAME) as BridgeHost)
        .postMessage("""{"group":"login","function":"ended","args":{"custId":"$custId"}}""")
    return IdHasher.sha256Hex(custId)
}

/** The activities started so far (all of them, oldest first). */
fun startedActivities(): List<Intent> =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
