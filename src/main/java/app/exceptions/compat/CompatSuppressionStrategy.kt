/*
 * Chooses how to attach a suppressed exception by SDK level: below KITKAT it uses the reflective
 * base path, otherwise it calls addSuppressed directly.
 */
package app.exceptions.compat

import android.annotation.SuppressLint
import android.os.Build
import app.exceptions.SuppressionStrategy
import app.sdk.SdkVersion

internal open class CompatSuppressionStrategy : SuppressionStrategy() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkVersion.SDK_INT
        when {
            // A null SDK level counts as new enough and takes the direct call.
            null != sdkInt && Build.VERSION_CODES.KITKAT > sdkInt -> {
                super.addSuppressed(cause, exception)
            }
            else -> {
                @SuppressLint("NewApi")
                cause.addSuppressed(exception)
            }
        }
    }
}
