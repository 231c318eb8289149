package callbacks

/** kind 2: the toast text of a scanned barcode (the value itself). */
class BarcodeResultHandler(private val value: String, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> value
        else -> Unit
    }
}
