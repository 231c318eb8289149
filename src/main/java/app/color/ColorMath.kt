package app.color

object ColorMath {
    /** Truncates to an Int and coerces it into one colour channel, 0..255. */
    fun clampToByte(value: Float): Int = value.toInt().coerceIn(0, 255)
}
