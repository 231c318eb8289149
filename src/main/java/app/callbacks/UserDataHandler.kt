/*
 * Applies a fetched UserData to AppPreferences. A null or empty custId logs the user out.
 * Otherwise it stores the profile, maps mbrGbCd to a MemberGroup, saves the custId and its
 * IdHasher.sha256Hex form, and marks the user logged in. The callback, if given, is always invoked
 * with true afterwards.
 */
package app.callbacks

import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.data.UserData
import m.ssgdfm.com.web.LoginManager.MemberGroup
import util.ViewBinder
import app.webbridge.AppPreferences
import app.prefs.RegisterType
import app.common.PushManager2

class UserDataHandler(
    val skipSync: Boolean,
    val trackAnalytics: Boolean,
    val callback: Function1<Any, Unit>?
) : Lambda<Unit>(1), Function1<Any?, Unit> {
	
	override fun invoke(o: Any?) : Unit {
		val userData: UserData = o as UserData
		val id = userData.custId
		if (id == null || id.length == 0) {
			AppPreferences.userData = null
			AppPreferences.loggedIn = false
			PushManager2.pushRegistered = false
		} else {
			AppPreferences.userData = userData
			val cd = userData.mbrGbCd
			// For example, "01" maps to Simple, while null or any unlisted code maps to
			// NotDefined.
			AppPreferences.memberGroup =
					if (cd != null) when (cd) {
						"00" -> MemberGroup.Origin
						"01" -> MemberGroup.Simple
						"02" -> MemberGroup.Point
						else -> MemberGroup.NotDefined
					} else {
						MemberGroup.NotDefined
					}
			
			val custId = userData.custId
			if (custId != null) {
				AppPreferences.saveCustId(custId)
				val enc = com.bumptech.glide.IdHasher.sha256Hex(custId)
				if (!enc.isBlank()) {
					// A hash that differs from the stored one means a different user, so prior
					// user state is reset before the new hash is saved.
					if (AppPreferences.getEncodedId() != enc) {
						AppPreferences.resetUserState()
					}
					AppPreferences.setEncodedId(enc)
					if (trackAnalytics) {
						FirebaseAnalytics.getInstance(ViewBinder.getContext())
								.setUserId(enc)
					}
					if (!skipSync) {
						PushManager2.register(
								enc,
								RegisterType.LOGIN
						)
					}
				} else {
					com.bumptech.glide.ViewHelpers.showToast(ViewBinder.getContext(), LoginFailureLog(custId, 6))
				}
			}
			AppPreferences.loggedIn = true
		}
		if (callback != null) {
			callback.invoke(true)
		}
	}
}
