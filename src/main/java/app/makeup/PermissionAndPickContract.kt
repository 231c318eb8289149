/*
 * Bundles five activity-result contracts behind one class, chosen by kind. Kind 0 picks a JPEG
 * image and yields its Uri. Kind 1 launches an IntentSenderRequest. Kind 2 requests several
 * permissions and yields a name-to-granted map. Kind 3 requests one permission and yields a
 * Boolean. Any other kind passes an Intent through and yields an ActivityResult. For kinds 2 and
 * 3, getSynchronousResult can answer without launching when permissions are already granted.
 * Otherwise the framework calls createIntent, starts the intent and later passes the outcome to
 * parseResult.
 */
package app.makeup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import java.util.Collections

/**
 * kind is fixed at construction and selects the matching branch in createIntent,
 * getSynchronousResult and parseResult alike.
 */
class PermissionAndPickContract(val kind: Int) : ActivityResultContract<Any?, Any?>() {

    override fun createIntent(context: Context, input: Any?): Intent {

        // Each branch casts the launch input, so an input whose type does not match kind throws
        // ClassCastException here.
        return when (kind) {
            0 -> getData(input as Unit?)
            1 -> getData(input as IntentSenderRequest)
            2 -> getData(input as Array<String>?)
            3 -> getData(input as String?)
            else -> input as Intent
        }
    }

    override fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Any?>? {

        // Only the two permission kinds can short-circuit; the base implementation returns null,
        // so every other kind always launches.
        return when (kind) {
            2 -> getSynchronousResult(context, input as Array<String>?)
            3 -> getSynchronousResult(context, input as String?)
            else -> super.getSynchronousResult(context, input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any? {

        return when (kind) {
            0 -> parsePickResult(resultCode, intent)
            1 -> parseActivityResult(resultCode, intent)
            2 -> parsePermissionsResult(resultCode, intent)
            3 -> parsePermissionResult(resultCode, intent)
            else -> parseActivityResult(resultCode, intent)
        }
    }

    fun getData(input: Unit?): Intent {

        // Asks a gallery app for one image from external storage, limited to the JPEG type.
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply { type = "image/jpeg" }
    }

    /**
     * Creates the intent for an [IntentSenderRequest], moving activity options from the
     * fill-in intent to the request intent.
     */
    fun getData(input: IntentSenderRequest): Intent {

        // Starts as the caller's request and is replaced only in the fragment-marker case below.
        var updatedInput: IntentSenderRequest = input
        val intent = Intent(ACTION_INTENT_SENDER_REQUEST)
        val fillInIntent = input.fillInIntent
        if (fillInIntent != null) {
            val options = fillInIntent.getBundleExtra(EXTRA_ACTIVITY_OPTIONS_BUNDLE)
            if (options != null) {
                intent.putExtra(EXTRA_ACTIVITY_OPTIONS_BUNDLE, options)
                // The options move rather than copy: they travel on the outer intent and are
                // removed from the fill-in intent.
                fillInIntent.removeExtra(EXTRA_ACTIVITY_OPTIONS_BUNDLE)
                // With the fragment marker set, the request is rebuilt from its sender and flags
                // alone, leaving out the fill-in intent. Otherwise the original request, now
                // without the options, is sent.
                if (fillInIntent.getBooleanExtra(FRAGMENT_EXTRA_ACTIVITY_OPTIONS_BUNDLE, false)) {
                    updatedInput = IntentSenderRequest
                        .Builder(input.intentSender)
                        .setFlags(input.flagsValues, input.flagsMask)
                        .build()
                }
            }
        }

        intent.putExtra(EXTRA_INTENT_SENDER_REQUEST, updatedInput)
        // The created intent is logged only when the FragmentManager tag is loggable at VERBOSE.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "CreateIntent created the following intent: " + intent)
        }
        return intent
    }

    fun getData(input: Array<String>?): Intent {

        // parsePermissionsResult reads the answer back under the same EXTRA_PERMISSIONS key.
        return Intent(ACTION_REQUEST_PERMISSIONS)
            .putExtra(EXTRA_PERMISSIONS, input)
    }

    fun getData(input: String?): Intent {

        // The single name is wrapped in a one-element array, so both permission kinds share one
        // request format. A null name does not reach here through a launcher, because
        // getSynchronousResult already answers false for it.
        return Intent(ACTION_REQUEST_PERMISSIONS)
            .putExtra(EXTRA_PERMISSIONS, arrayOf(input))
    }

    /**
     * Returns a result right away when there is nothing to request or all permissions
     * are already granted, null otherwise.
     */
    fun getSynchronousResult(
        context: Context,
        input: Array<String>?
    ): SynchronousResult<Any?>? {
        // With nothing to ask for, an empty map is returned at once, for both null and zero-length
        // input.
        if (input.isNullOrEmpty()) {
            return SynchronousResult<Any?>(Collections.emptyMap<String, Boolean>())
        }
        val permissionsMap = ArrayMap<String, Boolean>()
        var allGranted = true
        // Every permission is checked, even after a denial, but the map is returned only when all
        // are granted. For example, CAMERA granted and RECORD_AUDIO denied gives allGranted false
        // and a null return, so the request launches.
        for (permission in input) {
            val status =
                ContextCompat.checkSelfPermission(context, permission)
            val isGranted = status == PackageManager.PERMISSION_GRANTED
            permissionsMap[permission] = isGranted
            if (!isGranted) {
                allGranted = false
            }
        }
        return if (allGranted) {
            SynchronousResult<Any?>(permissionsMap)
        } else null
    }

    /**
     * Returns false right away for a missing permission, true if it is already granted,
     * null otherwise.
     */
    fun getSynchronousResult(
        context: Context,
        input: String?
    ): SynchronousResult<Any?>? {
        return if (input == null) {
            SynchronousResult<Any?>(false)
        } else if (ContextCompat.checkSelfPermission(
                context, input
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            SynchronousResult<Any?>(true)
        } else null
    }

    fun parsePickResult(resultCode: Int, intent: Intent?): Uri? {

        // A cancelled pick, or a result without an intent, yields null rather than a Uri.
        return if (intent != null && resultCode == Activity.RESULT_OK) intent.data else null
    }

    fun parseActivityResult(resultCode: Int, intent: Intent?): ActivityResult {

        return ActivityResult(resultCode, intent)
    }

    /**
     * @return map of permission key and whether that permission was granted.
     */
    fun parsePermissionsResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled request, or one with a missing intent or missing extras, returns an empty
        // map rather than a map of false values.
        if (resultCode != Activity.RESULT_OK) {
            return Collections.emptyMap()
        }
        if (intent == null) {
            return Collections.emptyMap()
        }
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
        if (grantResults == null || permissions == null) {
            return Collections.emptyMap()
        }
        val result = HashMap<String, Boolean>()
        // Names and results are paired by position. For example, [CAMERA, RECORD_AUDIO] with
        // [PERMISSION_GRANTED, PERMISSION_DENIED] gives {CAMERA=true, RECORD_AUDIO=false}.
        for (i in permissions.indices) {
            result[permissions[i]] = grantResults[i] == PackageManager.PERMISSION_GRANTED
        }
        return result
    }

    /**
     * @return true if the permission was granted, false otherwise.
     */
    fun parsePermissionResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) {
            return false
        }
        if (intent == null) {
            return false
        }
        val grantResults =
            intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
        // Only the first result counts, matching the one-element array built by getData(String?);
        // an empty array counts as denied.
        return grantResults != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Intent actions and extra keys shared by createIntent and the parse methods; the request side
     * and the result side must use the same strings.
     */
    companion object {
        private const val ACTION_REQUEST_PERMISSIONS =
            "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"

        private const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"

        private const val EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"

        private const val ACTION_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST"

        private const val EXTRA_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST"

        private const val EXTRA_ACTIVITY_OPTIONS_BUNDLE =
            "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE"

        private const val FRAGMENT_EXTRA_ACTIVITY_OPTIONS_BUNDLE =
            "androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE"
    }

}
