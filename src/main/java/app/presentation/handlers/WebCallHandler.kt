/*
 * Serves as the Retrofit callback for the WeChat user-info request enqueued by JsBridgeHandler. It
 * builds a JSON object from the profile fields and calls fnWechatLogin in the page. It also
 * handles page requests that open barcode or voice search and that supply a beacon list.
 * handleBeaconList stores the list in the logged-in user's data or in preferences, then requests
 * the location and Bluetooth permissions that the device's API level requires.
 */
package app.presentation.handlers

import android.os.Build
import app.callbacks.PermissionResultHandler
import util.ResultDispatcher
import app.landing.PermissionRequest
import app.log.AppLog
import app.navigation.Navigator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.webbridge.AppPreferences
import m.ssgdfm.com.data.Beacon
import m.ssgdfm.com.data.wechat.WeChatUserInfo
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.main.data.Landing
import org.json.JSONObject

class WebCallHandler(
    val activity: MainActivity
) : Callback<WeChatUserInfo> {
    override fun onResponse(call: Call<WeChatUserInfo>, q1: Response<WeChatUserInfo>) {
        if (!q1.isSuccessful) {
            return
        }

        // The body may be null. Each put then receives null, which org.json treats as removing the
        // key, so the page gets {}.
        val weChatUserInfo = q1.body()

        val json = JSONObject()
        try {
            json.put("city", weChatUserInfo?.city)
            json.put("nickname", weChatUserInfo?.nickname)
            json.put("headimgurl", weChatUserInfo?.headimgurl)
            json.put("country", weChatUserInfo?.country)
            json.put("province", weChatUserInfo?.province)
            json.put("sex", weChatUserInfo?.sex)
            json.put("openid", weChatUserInfo?.openid)
            json.put("unionid", weChatUserInfo?.unionid)
        } catch (ignored: Exception) {
        }
        // The object text becomes the literal argument, e.g. fnWechatLogin({"city":...});.
        val weChatLogin = String.format("fnWechatLogin(%s);", json.toString())

        AppLog.debug(json.toString())
        com.bumptech.glide.ViewHelpers.showToast(activity, LoginLogSupplier(json, 1))

        ResultDispatcher.evaluateJs(activity.getWebView(), weChatLogin)
    }

    override fun onFailure(call: Call<WeChatUserInfo>, e: Throwable) {
    }

    fun handleSearch(map: Map<String, Any>?) {
        AppLog.debug("CommonWeb call search show $map")
        if (map != null) {
            // Only "barcode" and "voice" are acted on. Any other value, a missing key or a null
            // map does nothing.
            val searchType = map["type"]
            if (searchType != null) {
                if (searchType == "barcode") {
                    // Barcode search opens for a result with request code 104, so its outcome
                    // returns through the activity's result handling.
                    Navigator.navigate(activity, PermissionRequest(Landing.BARCODE_SEARCH, requestCode = 104, forResult = true))
                } else if (searchType == "voice") {
                    Navigator.navigate(activity, PermissionRequest(Landing.VOICE_SEARCH))
                }
            }
        }
    }

    fun handleBeaconList(map: Map<String, Any>?) {
        // A missing or non-list "bcn_lst" yields an empty list, which is still stored and replaces
        // the previous list. Each item must be a Map or the cast throws. Non-string codes become
        // null.
        val aLst = map?.get("bcn_lst")
        val beaconMaps = if (aLst is List<*>) aLst else null
        val beaconList = (if (beaconMaps != null) {
            beaconMaps.map { item ->
                val entry = item as Map<*, *>
                Beacon(
                    entry["BCA_CD"] as? String,
                    entry["BCN_ID"] as? String
                )
            }
        } else {
            emptyList()
        }).toCollection(ArrayList())
        // The list goes to the logged-in user's data when it exists, and to the preferences-level
        // list otherwise.
        val userData = AppPreferences.userData
        if (userData != null) {
            userData.userBeaconList = beaconList
        } else {
            AppPreferences.beaconList = beaconList
        }

        // API 31 and above need the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions
        // alongside fine location. API 29 and 30 need fine location. Older versions request coarse
        // location only.
        val permissionsToRequest = if (Build.VERSION.SDK_INT >= 31) {
            listOf(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT"
            )
        } else if (Build.VERSION.SDK_INT >= 29) {
            listOf("android.permission.ACCESS_FINE_LOCATION")
        } else {
            listOf("android.permission.ACCESS_COARSE_LOCATION")
        }
        val request = PermissionRequest()
        request.permissions = permissionsToRequest.toTypedArray()
        // The permission request is made even when the beacon list is empty. Results go to
        // PermissionResultHandler with code 2.
        request.listener = PermissionResultHandler(2, activity)
        request.check()
    }
}
