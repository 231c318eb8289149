package app.lock

/**
 * Bus event of a push switch turned off from its confirm dialog: the new push state, which the
 * settings screen hands to the push SDK.
 */
class DelayedShowRunnable(val checked: Boolean)
