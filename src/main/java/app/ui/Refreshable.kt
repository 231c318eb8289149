package app.ui

/** A screen part that reloads when a refresh broadcast arrives. */
interface Refreshable {
    fun refresh()
}
