package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import m.ssgdfm.com.SsgDfsApplication

object PermissionChecker {
    /** True while the app does not hold the permission. */
    @JvmStatic
    fun isPermissionMissing(permission: String): Boolean =
        ContextCompat.checkSelfPermission(SsgDfsApplication.application, permission) != PackageManager.PERMISSION_GRANTED

    /** True unless the system advises a rationale first, i.e. on a first request and after a refusal for good. */
    @JvmStatic
    fun canRequestPermission(activity: Activity, permission: String): Boolean =
        !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
