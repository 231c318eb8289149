/*
 * Serves three roles: a Glide loader factory for content Uris, a web-bridge action that opens a
 * URL in an external browser, and a source of the device utdid. The mode set by the constructor
 * picks the loader, where 3 gives an image-thumbnail loader and any other value a video one. The
 * no-argument constructor, used by getInstance, sets mode 1 and a null ctx, so handle needs ctx
 * assigned first.
 */
package app.support

import android.content.Context
import app.landing.ExternalBrowserRequest
import app.log.AppLog
import app.navigation.Navigator
import app.webbridge.BridgeAction
import com.alipay.apmobilesecuritysdk.otherid.UtdidWrapper
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader
import com.bumptech.glide.load.model.stream.MediaStoreVideoThumbLoader
import com.google.android.gms.common.internal.Preconditions
import java.io.InputStream
import android.net.Uri
import m.ssgdfm.com.api.BaseUrl

class LinkHandler : BridgeAction, ModelLoaderFactory<Uri, InputStream> {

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
    Preconditions.checkNotNull(context)
    // Only the application context is kept, so no activity is held by this object.
    val applicationContext = context.getApplicationContext()
    Preconditions.checkNotNull(applicationContext)
    ctx = applicationContext
  }

   fun getUtdid(): String? {
     return try {
       UtdidWrapper.getUtdid(ctx)
     } catch (t: Throwable) {
       // Any throwable is logged and replaced by the fixed "getUtdidEx" string, so callers never
       // see an exception.
       AppLog.errorWithThrowable(t, "getUtdid")
       "getUtdidEx"
     }
   }

  override fun build(factory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
      return when (mode) {
        3 -> MediaStoreImageThumbLoader(ctx)
        else -> MediaStoreVideoThumbLoader(ctx)
      }
  }

  override fun teardown() {
  }

  override fun handle(params: Map<String, Any?>?) {
    // A null map, or a missing or non-String "url", fails this cast.
    val u = params?.get("url") as String
    val fullUrl: String = BaseUrl.toFullUrl(u)
    AppLog.debug("link outlink $fullUrl")
    Navigator.navigate(ctx!!, ExternalBrowserRequest(fullUrl))
  }

  companion object {

    @JvmField
    var instance: LinkHandler? = null

    @JvmStatic
    fun getInstance(): LinkHandler {
      if (instance == null) {
        // Built lazily on first call with mode 1 and no context; the public instance field can
        // also be assigned directly.
        instance = LinkHandler()
      }
      return instance!!
    }
  }
}
