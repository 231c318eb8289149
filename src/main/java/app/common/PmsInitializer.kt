/*
 * Builds the push SDK client as a function object that takes no arguments. It sets app keys,
 * server endpoints, and the click and intercept notification receivers, and builds against the
 * application held by PushManager2.
 */
package app.common

import com.drataro.sdk.PMS
import com.drataro.sdk.common.util.NotificationConfig
import m.ssgdfm.com.receiver.NotificationBaiduClickReceiver
import m.ssgdfm.com.receiver.NotificationBaiduInterceptReceiver

object PmsInitializer : () -> PMS? {
	override fun invoke(): PMS? {
		// The infix and binds tighter than !=, so debug mode is on only when the app's debuggable
		// flag is set.
		return PMS.Builder()
			.setBaiduApiKey("YOUR_BAIDU_API_KEY")
			.setServerAppKey("YOUR_SERVER_APP_KEY")
			.setDebugEnabled(0 != PushManager2.application.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE)
			.setServerUrl("http://api.pushpia.cn/")
			.setNotificationConfig(
				NotificationConfig.Builder()
					.setClickListener("baidu.click", NotificationBaiduClickReceiver::class.java)
					.setInterceptor("baidu.intercept", NotificationBaiduInterceptReceiver::class.java)
					.create()
			)
			.setPrivateEnabled(true)
			.setPrivateServerUrl("tcp://private.pushpia.cn:80", "ssl://private.pushpia.cn:443")
			.build(PushManager2.application)
	}
}
