package compare

/** The row comparisons of [app.common.ListDiffCallback]: rows are the same item, with the same content, when equal. */
object ItemComparator {
    @JvmField
    val sameItem: (Any?, Any?) -> Boolean = { old, new -> old == new }

    @JvmField
    val sameContent: (Any?, Any?) -> Boolean = { old, new -> old == new }
}
