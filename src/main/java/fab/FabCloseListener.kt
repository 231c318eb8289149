package fab

/**
 * Told when the floating banner's close dot is tapped. The argument is false only for the pulsing
 * (Type C) banner.
 */
interface FabCloseListener {
    fun closeView()

    operator fun invoke(notPulsing: Boolean) = closeView()
}
