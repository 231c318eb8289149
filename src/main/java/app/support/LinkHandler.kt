package app.support

import android.content.Context
import app.core.Logger
import app.landing.ExternalBrowserRequest
import app.log.AppLog
import app.navigation.Navigator
import app.webbridge.BridgeAction
import com.ta.utdid2.device.UTDevice
import m.ssgdfm.com.api.BaseUrl

class LinkHandler : BridgeAction, x1.q_2 {

  @JvmField
  val mode: Int

  @JvmField
  var ctx: Context?

  constructor() {
    mode = 1
    ctx = null
  }

  constructor(ctx: Context?, mode: Int) {
    this.mode = mode
    this.ctx = ctx
  }

  constructor(context: Context) {
    mode = 0
    gms.broker.B_2.h(context)
    val applicationContext = context.getApplicationContext()
    gms.broker.B_2.h(applicationContext)
    // The application context is kept instead of the caller's, so an activity passed in is not
    // held.
    ctx = applicationContext
  }

   fun getUtdid(): String? {
     return try {
       UTDevice.getUtdid(ctx)
     } catch (t: Throwable) {
       Logger.logError(t)
       "getUtdidEx"
     }
   }

  override fun g(factory: x1.v_2): x1.p_2 {
      // Mode 3 maps to 0; every other mode maps to 2.
      return when (mode) {
        3 -> x1.l_2(ctx, 0)
        else -> x1.l_2(ctx, 2)
      }
  }

  override fun handle(params: Map<String, Any?>?) {
    // A null map, or a missing or non-string "url", throws here.
    val u = params?.get("url") as String
    val fullUrl: String = BaseUrl.toFullUrl(u)
    AppLog.debug("link outlink $fullUrl")
    Navigator.navigate(ctx, ExternalBrowserRequest(fullUrl))
  }

  companion object {

    @JvmField
    var instance: LinkHandler? = null

    @JvmStatic
    fun getInstance(): LinkHandler {
      if (instance == null) {
        instance = LinkHandler()
      }
      return instance!!
    }
  }
}
