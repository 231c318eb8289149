/*
 * Holds two nullable values and prints them as (first, second).
 */
package app.util3

import java.io.Serializable

data class Pair(val first: Any?, val second: Any?) : Serializable {
    override fun toString(): String = "($first, $second)"
}
