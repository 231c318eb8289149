/*
 * Supplies the fixed no-link message text; both shared instances return the same string regardless
 * of mode.
 */
package app.search.barcode

class NoLinkMessageSupplier(private val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> "링크 없음"
        else -> "링크 없음"
    }

    companion object {
        val defaultInstance = NoLinkMessageSupplier(0)
        val alternateInstance = NoLinkMessageSupplier(1)
    }
}
