package app.lock

/**
 * Bus event of a push switch set from its row: the new push state, which the settings screen
 * hands to the push SDK (turned on, or turned off from its confirm dialog).
 */
open class DelayedShowRunnable(val checked: Boolean)
