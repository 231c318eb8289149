package app.util

/** Coerces the value into 0..max, as AppHelpers.clampFloat does. */
fun Float.clampFloat(max: Float): Float = AppHelpers.clampFloat(this, max)

/** Coerces the value into 0..max, as AppHelpers.clampInt does. */
fun Int.clampInt(max: Int): Int = AppHelpers.clampInt(this, max)
