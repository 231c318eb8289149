package app.permission

/** Bus event: the permission notice's answer for one permission. */
class PermissionRequest(val permission: String, val granted: Boolean)
