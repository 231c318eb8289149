package app.lock

/**
 * Bus event of the member push switch turned on; handled like [CancelEvent].
 */
class ConfirmEvent(position: Int, isOn: Boolean) : CancelEvent(position, isOn)
