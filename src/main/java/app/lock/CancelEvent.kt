package app.lock

/**
 * Bus event of a push switch row turned on or off: the row position and the new state. The
 * settings screen shows the dated notice and redraws that row.
 */
open class CancelEvent(val position: Int, val isOn: Boolean)
