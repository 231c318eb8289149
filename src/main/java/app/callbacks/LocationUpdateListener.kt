/*
 * Takes a single location fix for the owning activity. The first location update or a disabled
 * provider hands coordinates to the activity, then unregisters this listener so later fixes are
 * ignored. Enable and status events are only logged.
 */
package app.callbacks

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.log.AppLog

class LocationUpdateListener(val owner: BaseWebActivity) : LocationListener {
	
	override fun onLocationChanged(location: Location) {
		AppLog.info("lat:" + location.latitude + ", long:" + location.longitude)
		
		val latitude = location.latitude
		val longitude = location.longitude
		
		val activity = owner; BaseWebActivity.setLocation2(activity, latitude, longitude)
		(activity.locationManager as LocationManager).removeUpdates(this)
	}
	
	override fun onProviderDisabled(s: String) {
		AppLog.info("disabled " + s)
		
		// Reports 0.0, 0.0 in place of a fix, so the activity still receives a value before
		// updates stop.
		val activity = owner; BaseWebActivity.setLocation2(activity, 0.0, 0.0)
		(activity.locationManager as LocationManager).removeUpdates(this)
	}
	
	override fun onProviderEnabled(s: String) {
		AppLog.info("enabled " + s)
	}
	
	override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) {
		AppLog.info("provider:$s, status:$i, extra:$bundle")
	}
	
}
