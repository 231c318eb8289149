package m.ssgdfm.com.start

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.common.AppPrefs
import m.ssgdfm.com.launch
import m.ssgdfm.com.startApiStandIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.io.File

/**
 * The README's start command: the app starts from its manifest's launcher with the API stand-in, once on a
 * fresh install and once after the first run; each time the screen it reaches is printed (activity, visible
 * texts, the web view's URL) and saved as a PNG in target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun start() {
        startApiStandIn().use {
            // `launch` gives null when no next screen is started, so `!!` fails the test at that
            // point.
            show("fresh-install", launch()!!)
            // From here on, the prefs say the first run is done, so the second launch takes the
            // returning user's path.
            AppPrefs(RuntimeEnvironment.getApplication()).markFirstRun()
            show("after-first-run", launch()!!)
        }
    }

    private fun show(name: String, intent: android.content.Intent) {
        // The class comes from the intent's component, and `asSubclass` throws if it is not an
        // Activity; `setup` runs the activity through create, start and resume.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        // Only a dialog still showing whose context wraps this very activity counts, so dialogs
        // left from the earlier launch are skipped.
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && (it.context as? ContextWrapper)?.baseContext === activity }
        // The picture shows the dialog's window when there is one, otherwise the activity's.
        val root = dialog?.window?.decorView ?: activity.window.decorView.rootView
        val texts = ArrayList<String>()
        var url: String? = null
        fun walk(view: View) {
            // `isShown` is false when the view or any ancestor is hidden, so whole hidden subtrees
            // add nothing.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            // When several web views are visible, the last one walked sets the URL.
            if (view is WebView) url = (org.robolectric.shadow.api.Shadow.extract(view) as ShadowWebView).lastLoadedUrl
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        dialog?.window?.decorView?.let { walk(it) }
        // A window that was never laid out is 0 px wide, and `createBitmap` rejects a zero size,
        // so each side is at least 1 px.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the folder is created on first use.
        val png = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[$name] screen: ${activity.javaClass.simpleName}" + (dialog?.let { " with ${it.javaClass.simpleName}" } ?: ""))
        println("[$name] texts: $texts")
        println("[$name] web view URL: $url")
        println("[$name] PNG: ${png.absolutePath}")
        assertTrue(png.length() > 0)
    }
}
