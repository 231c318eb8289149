package app.landing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.permission.PermissionCallback
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.presentation.main.data.Landing

/**
 * A request for [app.navigation.Navigator]: the screen to land on and what it is handed. Built
 * without a landing it asks for runtime [permissions] instead and reports to [listener].
 */
open class PermissionRequest @JvmOverloads constructor(
    val landing: Landing? = null,
    val url: String? = null,
    val extra: String? = null,
    val requestCode: Int = -1,
    val forResult: Boolean = false,
    val title: String? = null,
    val landingType: String? = null,
    val message: String? = null
) {
    var permissions: Array<String> = emptyArray()
    var listener: PermissionCallback? = null

    /** Asks for the permissions that are not granted yet; the listener hears the outcome. */
    fun check() {
        val context = SsgDfsApplication.application
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            listener?.onPermissionGranted()
            return
        }
        pending = this
        context.startActivity(
            Intent(context, PermissionActivity::class.java)
                .putExtra("permissions", denied.toTypedArray())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    internal fun deliver(deniedPermissions: ArrayList<String>) {
        if (deniedPermissions.isEmpty()) listener?.onPermissionGranted()
        else listener?.onPermissionsResult(deniedPermissions)
    }

    /** The transparent screen that shows the system permission dialog for [check]. */
    class PermissionActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            requestPermissions(intent.getStringArrayExtra("permissions") ?: emptyArray(), REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            val denied = if (permissions.isEmpty()) ArrayList((intent.getStringArrayExtra("permissions") ?: emptyArray()).asList())
            else ArrayList(permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED })
            finish()
            pending?.also { pending = null }?.deliver(denied)
        }
    }

    companion object {
        private const val REQUEST_CODE = 11114
        private var pending: PermissionRequest? = null
    }
}

/** The same request under the name the web bridge and the makeup screen use. */
typealias LandingRequest = PermissionRequest
typealias LandingInfo = PermissionRequest

class ExternalBrowserRequest(url: String?) : PermissionRequest(Landing.BROWSER_OUT_LINK, url)

class InAppBrowserRequest(url: String?) : PermissionRequest(Landing.BROWSER_IN_APP, url)

/** A link from a dialog's image: opens in the main web screen. */
class CentralRequest(url: String?) : PermissionRequest(Landing.MAIN, url)

/** Opens url in the main web screen by POST with the form params. */
class WebPostRequest(url: String, val params: Map<String, String>) : PermissionRequest(Landing.WEB_POST, url)
