package common

object StringUtils {
    /** One step of a data-class hash: (acc + value's hash) times the multiplier. */
    @JvmStatic
    fun mixHash(acc: Int, multiplier: Int, value: String): Int = (acc + value.hashCode()) * multiplier
}
