/*
 * Compares two values through their own compareTo, ascending when order is 0 and descending for
 * any other value. Both arguments must be Comparable with each other, or the casts throw. reversed
 * switches between the two shared instances.
 */
package app.sort

import java.util.Comparator

class OrderComparator(private val order: Int) : Comparator<Any> {

    companion object {

        val NATURAL = OrderComparator(0)

        val REVERSE = OrderComparator(1)
    }

    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any, b: Any): Int {
        return when (order) {
            0 -> {
                a as Comparable<Any>
                b as Comparable<Any>
                a.compareTo(b)
            }

            else -> {
                a as Comparable<Any>
                b as Comparable<Any>
                b.compareTo(a)
            }
        }
    }

    override fun reversed(): Comparator<Any> {
        return when (order) {
            0 -> REVERSE
            else -> NATURAL
        }
    }

}
