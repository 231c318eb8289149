package util.bytes

import app.bytestring.ByteSegment

@JvmField
val HEX_DIGIT_CHARS =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

fun decodeHexDigit(c: Char): Int =
    when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }

/** Returns the index of the segment that holds the byte at [p]. */
internal fun ByteSegment.findSegment(p: Int): Int {
    // The directory holds each segment's end offset, so search for p + 1.
    val pos = p + 1
    var min = 0
    var max = segments.size - 1
    while (min <= max) {
        val mid = (min + max) ushr 1
        val midValue = directory[mid]
        if (midValue < pos) {
            min = mid + 1
        } else if (midValue > pos) {
            max = mid - 1
        } else {
            return mid
        }
    }
    // A miss yields -(insertion point) - 1; the insertion point is the holding segment.
    val b2 = -min - 1
    // min is never negative, so b2 is always negative and the xor restores min. For example, with
    // directory [3, 7, 10] and p = 4, the search for 5 stops at min 1, which is segment 1.
    return if (b2 < 0) b2 xor -1 else b2
}
