package m.ssgdfm.com

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import app.common.AppPrefs
import m.ssgdfm.com.presentation.intro.IntroActivity
import m.ssgdfm.com.presentation.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn

/** Starts the API stand-in with the certificate the build made. */
fun startApiStandIn(): ApiStandIn = ApiStandIn.start("target/stubs/server.p12")

/** A black PNG image of [width] x [height] pixels, as a server serves one. */
fun png(width: Int, height: Int): ByteArray = java.io.ByteArrayOutputStream().also {
    javax.imageio.ImageIO.write(java.awt.image.BufferedImage(width, height, 1), "png", it)
}.toByteArray()

/** Runs the main looper until [done] holds or ten seconds pass. */
fun idleMainUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The device's own id, which a phone always has and Robolectric leaves unset. */
fun deviceReady() {
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708")
    // the manifest's providers that the phone creates at the app's start (Robolectric leaves them out)
    Robolectric.setupContentProvider(kr.co.cyviro.insight.BaseProvider::class.java, "m.ssgdfm.com.cyviro")
    // FileProvider keeps each authority's folders in a static cache: none of an earlier test's device
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** Starts the launcher activity with [intent]'s extras and gives the activity it starts next. */
fun launch(extras: Intent = Intent()): Intent? {
    deviceReady()
    // a new process: no member is signed in until the site says so (the session is kept in memory only)
    m.ssgdfm.com.web.LoginManager.userData = null; m.ssgdfm.com.web.LoginManager.loggedIn = false
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtras(extras)
    val intro = Robolectric.buildActivity(IntroActivity::class.java, intent).setup().get()
    var next: Intent? = null
    idleMainUntil { next = shadowOf(intro).nextStartedActivity; next != null }
    // FCM's token, which the intro asked for, is answered (on Firebase's one thread) in this test, not in the next one's set-up
    val token = com.google.firebase.messaging.FirebaseMessaging.getInstance().token
    idleMainUntil { token.isComplete }
    // the intro's own request shares that answer and may complete a moment after this one
    Thread.sleep(200)
    shadowOf(Looper.getMainLooper()).idle()
    return next
}

/**
 * Starts the app from the launcher as a returning user (the first-run gate is done): the intro
 * loads `app/intro` from the API stand-in (started by the caller) and opens the main screen.
 */
fun launchMain(): MainActivity {
    AppPrefs(RuntimeEnvironment.getApplication()).markFirstRun()
    val next = launch()!!
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
}

/** Draws [dots] (0..8, row by row) on the pattern screen's view, as a finger does. */
fun drawPattern(screen: android.app.Activity, vararg dots: Int) {
    val view = screen.findViewById<android.view.View>(2131362313)
    val size = android.view.View.MeasureSpec.makeMeasureSpec(900, android.view.View.MeasureSpec.EXACTLY)
    view.measure(size, size)
    view.layout(0, 0, 900, 900)
    val t = android.os.SystemClock.uptimeMillis()
    dots.forEachIndexed { i, dot ->
        val action = if (i == 0) android.view.MotionEvent.ACTION_DOWN else android.view.MotionEvent.ACTION_MOVE
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, (dot % 3 + 0.5f) * 300, (dot / 3 + 0.5f) * 300, 0))
    }
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 0f, 0f, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The page sends [group]/[function] with [args] (JSON) to the main screen's JS bridge, as a page does. */
fun MainActivity.pageSends(group: String, function: String, args: String = "null") {
    webBridge.postMessage("""{"group":"$group","function":"$function","args":$args}""")
    shadowOf(Looper.getMainLooper()).idle()
}
