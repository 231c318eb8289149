/*
 * Receives callbacks from the WeChat SDK and turns them into in-app broadcasts. The shared API
 * object taken from the application parses the launching or new intent and calls back onReq or
 * onResp. onResp sends login and payment results as broadcasts limited to this package, then
 * closes the activity.
 */
package m.ssgdfm.com.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import app.log.AppLog
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import m.ssgdfm.com.SsgDfsApplication

class WXEntryActivity: Activity(), IWXAPIEventHandler {
	val tag: String = "WXEntryActivity"
	var api: IWXAPI? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		AppLog.debug("$tag onCreate.... ")
		
		requestWindowFeature(Window.FEATURE_NO_TITLE)

		api = SsgDfsApplication.application.wxApi
		api?.handleIntent(intent, this)
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)

		AppLog.debug(intent.toString())

		setIntent(intent)
		// Relies on onCreate having set api already. The intent is stored first so that
		// getIntent() returns the new one.
		api!!.handleIntent(intent, this)
	}
	
	override fun onReq(req: BaseReq) {
		AppLog.debug("$tag onReq.... ")
	}

	override fun onResp(resp: BaseResp) {
		val type = resp.type
		val errCode = resp.errCode
		val errStr = resp.errStr
		val openId = resp.openId
		val transaction = resp.transaction
		AppLog.debug(tag + " onResp.... type:" + type + ", errCode:" + errCode + ", errStr:"
			+ errStr + ", openId:" + openId + ", transaction:" + transaction)
		// Login results are checked before the payment type. The error code travels with the auth
		// code so receivers can tell a failed login from a successful one.
		if (resp is SendAuth.Resp) {
			val code = resp.code
			val intent = Intent()
			intent.action = "wechat_auth_result"
			intent.putExtra("wechat_auth_code", code)
			intent.putExtra("wechat_error_code", errCode)
			intent.setPackage(packageName)
			sendBroadcast(intent)
		} else if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
			val intent = Intent("WECHAT_ACTION_RESULT")
			intent.putExtra("errCode", resp.errCode)
			intent.putExtra("errStr", resp.errStr)
			intent.putExtra("openId", resp.openId)
			intent.putExtra("transaction", resp.transaction)
			intent.setPackage(packageName)
			sendBroadcast(intent)
		} else if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
		}
		// Runs after every response, including one that matches no branch, so the activity never
		// stays open once a result arrives.
		finish()
	}
}
