package app.permission

/** Hears the outcome of a runtime permission request. */
interface PermissionCallback {
    fun onPermissionGranted()

    fun onPermissionsResult(deniedPermissions: ArrayList<String>?)
}
