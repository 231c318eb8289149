package app.lock

/**
 * Bus event of the app-push agreement toggled on the push-option row: the row position and the
 * requested agreement.
 */
class UmidCrypto(val position: Int, val isAgreed: Boolean)
