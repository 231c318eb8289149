/*
 * Lookup table that maps a value from 0 to 15 to its uppercase hex digit, so 10 gives 'A'.
 */
package app.common

object HexUtils {
    val HEX_DIGITS = "0123456789ABCDEF".toCharArray()
}
