/*
 * Handles push-registration results from three sources: a device certificate response, a login
 * response and a token task. The two API callbacks call onSuccess only on success. The token
 * callback saves any token it receives. It then always starts a device certificate request with a
 * new instance that carries the same onSuccess, so the flow goes on even when fetching the token
 * failed.
 */
package app.common

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.drataro.sdk.api.request.DeviceCert
import com.drataro.sdk.api.request.LoginPms
import com.drataro.sdk.bean.APIResult
import app.log.AppLog
import app.message.PushLogManager
import app.core.TaggedHandler
import app.prefs.PushUtil
import tms.TmsPushManager

class DeviceRegistrationCallback(private val onSuccess: () -> Unit) : DeviceCert.Callback, LoginPms.Callback, OnCompleteListener<String> {
	override fun response(responseResult: APIResult) { // requestDeviceCert
		AppLog.error((if (responseResult.code == "000") "Baidu 디바이스 등록 성공" else "Baidu 디바이스 등록 실패!!!($responseResult)"))

		// Success here means the result code "000"; any other code is only logged.
		if (responseResult.code == "000")
			onSuccess()
	}

	override fun response(responseResult: APIResult, msgFlag: String?, notiFlag: String?) { // loginPms
		AppLog.debug("Baidu result:${responseResult.isSuccess()}, msgFlag:$msgFlag, notiFlag:$notiFlag")
		if (responseResult.isSuccess()) {
			onSuccess()
		}
	}

	override fun onComplete(it: Task<String>) {
		if (it.isSuccessful) {
			val token = it.result
			PushManager2.tms
			PushUtil.saveDataValue(TmsPushManager.context, "registration_id", token)
		}
		val manager = PushLogManager(PushManager2.application)
		manager.requestDeviceCert(TaggedHandler(manager, DeviceRegistrationCallback(onSuccess), 3, false))
	}
}
