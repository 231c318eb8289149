package app.lock

/**
 * Bus event of a tap on the Bluetooth row: whether the adapter is on at that moment.
 */
class HexTable(val isEnabled: Boolean)
