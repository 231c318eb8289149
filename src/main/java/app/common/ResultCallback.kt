package app.common

import androidx.activity.result.ActivityResultCallback
import app.ui.support.ResourceHolder

/**
 * The permission results of [ResourceHolder] (kind 3): kind 0 gets the one permission's grant, kind 1
 * the grants of several. All granted runs the holder's onGranted; else its onDenied gets the permission.
 */
class ResultCallback(private val holder: ResourceHolder, private val kind: Int) : ActivityResultCallback<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        val granted = when (kind) {
            0 -> result == true
            else -> (result as Map<String, Boolean>?)?.values?.all { it } == true
        }
        if (granted) {
            (holder.metadata as () -> Any?).invoke()
        } else {
            (holder.tag as (Any?) -> Any?).invoke(holder.name)
        }
    }
}
