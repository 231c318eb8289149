package app.viewholder

/**
 * A blank settings row of the given height in pixels.
 */
class MarginItem(val heightPx: Int)
