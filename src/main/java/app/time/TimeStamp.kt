package app.time

/** When the main page last finished loading ("HHmm"); the pull-to-refresh header shows the time since. */
object TimeStamp {
    @JvmStatic
    var lastTime: String = ""

    @JvmStatic
    fun setValue(value: String) {
        lastTime = value
    }
}
