package app.settings

object PermissionConstants {
    /** Request code of the app's runtime permission requests. */
    const val requestCode = 1001
}
