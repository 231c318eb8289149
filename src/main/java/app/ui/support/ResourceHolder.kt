/*
 * Keeps six untyped fields whose meaning depends on which constructor ran, recorded in kind, so
 * readers must cast them by kind, as toString does for scanned results. The activity constructor
 * registers two result launchers. requestPermission stores the permission and its callbacks on
 * this holder, which each ResultCallback receives, before it checks or launches.
 */
package app.ui.support

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.common.ResultCallback
import app.makeup.PermissionAndPickContract
import java.io.Serializable

/**
 * Multi-purpose holder; what its fields mean depends on [kind]:
 * 0 = scanned barcode result, 2 = tint resource id lists, 3 = runtime permission helper,
 * (kind 4 and the tint and event-record helpers are in ResourceHolder.kt.library.txt).
 */
class ResourceHolder {
    @JvmField
    val kind: Int

    @JvmField
    var name: Serializable? = null

    @JvmField
    var payload: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var metadata: Any? = null

    @JvmField
    var tag: Any? = null

    /**
     * Must run before the activity reaches STARTED, since registerForActivityResult throws after
     * that; target holds the launcher requestPermission uses, and extra holds the second one.
     */
    constructor(activity: AppCompatActivity) {
        kind = 3
        payload = activity
        val permissionLauncher = activity.registerForActivityResult(PermissionAndPickContract(3), ResultCallback(this, 0))
        target = permissionLauncher
        val secondaryLauncher = activity.registerForActivityResult(PermissionAndPickContract(2), ResultCallback(this, 1))
        extra = secondaryLauncher
        name = ""
    }

    constructor(
        contents: String?,
        format: String?,
        rawBytes: ByteArray?,
        orientation: Int?,
        ecLevel: String?,
        imagePath: String?,
    ) {
        // toString reads these fields back with the same mapping, so changing an assignment here
        // needs the matching cast changed there.
        kind = 0
        name = contents
        payload = format
        metadata = rawBytes
        tag = orientation
        target = ecLevel
        extra = imagePath
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kind 2 fills the fields, with resource id arrays and empty arrays; any other kind
        // leaves them all null.
        when (kind) {
            2 -> {
                name = intArrayOf(2131230805, 2131230803, 2131230729)
                payload = intArrayOf()
                target = intArrayOf()
                extra = intArrayOf(2131230778, 2131230744, 2131230777)
                metadata = intArrayOf(2131230796, 2131230806)
                tag = intArrayOf()
            }
            else -> {
            }
        }
    }

    /**
     * Works only on holders built from an activity, since payload is cast to AppCompatActivity. A
     * result of 0 from checkSelfPermission is PERMISSION_GRANTED, so onGranted runs at once and
     * nothing is launched; otherwise the permission goes to the launcher in target.
     */
    fun requestPermission(permission: String, onGranted: () -> Any?, onDenied: Function1<*, *>) {
        name = permission
        metadata = onGranted
        tag = onDenied
        val activity: Activity = payload as AppCompatActivity
        if (ContextCompat.checkSelfPermission(activity, permission) == 0) {
            onGranted.invoke()
        } else {
            val shouldShowRationale = activity.shouldShowRequestPermissionRationale(permission)
            @Suppress("UNCHECKED_CAST")
            val launcher = target as ActivityResultLauncher<String>
            if (shouldShowRationale) {
                launcher.launch(permission)
            } else {
                launcher.launch(permission)
            }
        }
    }

    override fun toString(): String {
        when (kind) {
            0 -> {
                // A null byte array counts as 0 bytes, giving "Raw bytes: (0 bytes)"; every other
                // kind falls back to Object.toString.
                val rawBytes = metadata as ByteArray?
                val byteCount = rawBytes?.size ?: 0
                return "Format: " + (payload as String?) + "\nContents: " + (name as String?) + "\nRaw bytes: (" + byteCount +
                    " bytes)\nOrientation: " + (tag as Int?) + "\nEC level: " + (target as String?) +
                    "\nBarcode image: " + (extra as String?) + "\n"
            }
            else -> return super.toString()
        }
    }
}

