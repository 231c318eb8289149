package app.timepicker

/**
 * The values of the time wheels: hours "00".."23" and minutes "00".."59".
 */
class DelayedShowRunnable private constructor(private val count: Int) : () -> List<String> {
    override fun invoke(): List<String> = (0 until count).map { String.format("%02d", it) }

    companion object {
        val HOURS: () -> List<String> = DelayedShowRunnable(24)
        val MINUTES: () -> List<String> = DelayedShowRunnable(60)
    }
}
