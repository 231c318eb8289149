package app.dialog2

/**
 * Told by SliderLayoutManager which item is centred once a fling or drag has settled.
 */
interface SnapPositionListener {
    fun onSnapPosition(position: Int)
}
