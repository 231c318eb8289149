/*
 * Supplies a fixed message string as a no-argument function; callers share the single instance.
 */
package app.webview

import kotlin.jvm.internal.Lambda

class StoragePermissionMessage(arity: Int) : Lambda<String>(arity), () -> String {
    override fun invoke(): String {
        return "저장 권한 거부 됨"
    }

    companion object {
        @JvmField
        val instance: StoragePermissionMessage = StoragePermissionMessage(0)
    }
}
