package app.lock

/**
 * Bus event of an easy login checked or registered on the lock screens ("ptn" or "pin").
 */
class LoginEvent(val type: String, val success: Boolean)
