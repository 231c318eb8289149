package app.callbacks

/** Supplies a toast's text (kind 1: an error message). */
class ToastRunnable(private val text: String, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = text
}
