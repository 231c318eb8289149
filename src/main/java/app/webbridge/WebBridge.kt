package app.webbridge

/** The bridge's location group: asks for the location permission, then sends the location to the page. */
interface WebBridge {
    fun requestLocationPermission()
}
