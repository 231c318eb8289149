package app.lock

/**
 * Bus event of the member push switch turned on; handled like [DelayedShowRunnable].
 */
class ConfirmEvent(position: Int, isOn: Boolean) : DelayedShowRunnable(isOn)
