/*
 * Serves as a single adapter that fills one of several roles chosen by `kind`: a Glide loader
 * factory, fetcher factory and stream encoder; a Retrofit callback; a Play services remote call;
 * and an RxJava function and predicate. `delegate` holds whatever collaborator the active role
 * needs, such as a function, Class, ContentResolver, AssetManager, ModelCache, ArrayPool or
 * Parcelable. Each override casts `delegate` to the type it expects, so an instance only works in
 * the roles that match what it was built with. For kinds 12 and 15,
 * `build(MultiModelLoaderFactory)` passes `this` back to the loader, and that loader later calls
 * `buildFetcher` or `build(uri)` on it.
 */
package app.loader

import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri
import android.os.Parcel
import android.util.Log
import com.kakao.sdk.network.ExceptionWrapper
import com.kakao.sdk.user.model.UserServiceTerms
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import android.os.IInterface
import android.os.Parcelable
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.tasks.TaskCompletionSource
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MultiLoaderFactory(@JvmField val kind: Int, @JvmField var delegate: Any?) : Function<Any?, Any?>, Predicate<Any?>, Callback<Any?>,
    RemoteCall<Any, TaskCompletionSource<Any?>>,
    ModelLoaderFactory<Any, InputStream>,
    AssetUriLoader.AssetFetcherFactory<InputStream>,
    Encoder<InputStream>,
    UriLoader.LocalUriFetcherFactory<InputStream> {

    /**
     * The cast requires `delegate` to be a one-argument function; any other value throws
     * ClassCastException when `apply` is called.
     */
    override fun apply(p0: Any): Any? = (delegate as (Any?) -> Any?)(p0)

    /**
     * Only kinds 13 and 16 build their own delegate: 16 wraps a new kind-13 instance, which wraps
     * ModelCache(500L). Every other kind starts with a null delegate.
     */
    constructor(kind: Int) : this(
        kind,
        delegate = when (kind) {
            13 -> ModelCache<GlideUrl, GlideUrl>(500L)
            16 -> MultiLoaderFactory(13)
            else -> null
        }
    )

    /**
     * UriLoader calls this for kind 15; `delegate` must be the ContentResolver that the fetcher
     * opens the uri with.
     */
    override fun build(uri: Uri): DataFetcher<InputStream> {
        return StreamLocalUriFetcher(delegate as ContentResolver, uri)
    }

    /**
     * AssetUriLoader calls this for kind 12 and passes the asset path through unchanged;
     * `delegate` is not read here.
     */
    override fun buildFetcher(
        assetManager: AssetManager, p1: String
    ): DataFetcher<InputStream> {
        return StreamAssetPathFetcher(assetManager, p1)
    }

    /**
     * Returns true only when `p0` is an instance of the Class held in `delegate`.
     */
    override fun test(p0: Any): Boolean {
        return (delegate as Class<*>).isInstance(p0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun build(p0: MultiModelLoaderFactory): ModelLoader<Any, InputStream> = when (kind) {
        12 -> AssetUriLoader(delegate as AssetManager, this)
        15 -> UriLoader(this)
        else -> HttpGlideUrlLoader(delegate as ModelCache<GlideUrl, GlideUrl>)
    } as ModelLoader<Any, InputStream>

    /**
     * Nothing is held per factory, so there is nothing to release.
     */
    override fun teardown() {
    }

    /**
     * Reports errors to the two-argument delegate as (null, error), first unwrapping an
     * ExceptionWrapper to its `origin` so the caller sees the underlying cause.
     */
    override fun onFailure(p0: Call<Any?>, p1: Throwable) {
        var t = p1
        if (p1 is ExceptionWrapper) {
            t = p1.origin
        }
        Log.e("KakaoSdk", t.toString())
        (delegate as (Any?, Any?) -> Any?).invoke(null, t)
    }

    override fun onResponse(p0: Call<Any?>, p1: Response<Any?>) {
        val body = p1.body()
        if (body != null) {
            Log.i("KakaoSdk", body.toString())
            // A non-null body must be UserServiceTerms, or this line throws; on success the
            // delegate gets (terms, null).
            val terms = body as UserServiceTerms
            (delegate as (Any?, Any?) -> Any?).invoke(terms, null)
        } else {
            // A null body still counts as a failure: the response is wrapped in HttpException,
            // converted by `toApiError`, and routed through `onFailure`.
            onFailure(p0, app.util.AppUtils.toApiError(HttpException(p1)))
        }
    }

    /**
     * Writes the standard AIDL layout for a nullable Parcelable: the interface token, then 0 for
     * null or 1 followed by the object.
     */
    override fun accept(p0: Any, p1: TaskCompletionSource<Any?>) {
        val p1 = p1
        val p0: BaseGmsClient<*> = p0 as BaseGmsClient<*>
        val proxy: IInterface = p0.getService() as IInterface
        val obtain = Parcel.obtain()

        obtain.writeInterfaceToken(proxy.asBinder().interfaceDescriptor)
        var i = 0
        val request = delegate as Parcelable?
        if (request == null) obtain.writeInt(0)
        else {
            obtain.writeInt(1)
            request.writeToParcel(
                obtain,
                0
            )
        }

        try {
            // Uses transaction code 1 and flag 1 (FLAG_ONEWAY) with no reply parcel, so the call
            // does not wait for a result, and the task is completed with null right after.
            proxy.asBinder().transact(1, obtain, null, 1)
        } finally {
            // Recycling in `finally` returns the parcel even if `transact` throws; in that case
            // `setResult` is skipped and the exception propagates.
            obtain.recycle()
        }
        p1.setResult(null)
    }

    override fun encode(
        inputStream: InputStream,
        asset: File, gifEncoder: Options
    ): Boolean {
        val inputStream = inputStream as InputStream
        val asset_ = asset
        val byteArrayClass = ByteArray::class.java

        val arrayPool = delegate as ArrayPool

        // Borrows a 64 KiB byte array from the pool; the `finally` block returns it on every exit
        // path.
        val buffer = arrayPool.get(65536, byteArrayClass) as ByteArray

        var fileOutputStream: OutputStream? = null

        var dTime = false

        try {
            try {
                fileOutputStream = FileOutputStream(asset_)
                while (true) {
                    val read = inputStream.read(buffer)
                    // `read` returns -1 at end of stream; the output is then closed and true
                    // returned, while the input stream is left open here.
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read)
                    } else {
                        fileOutputStream.close()
                        return true
                    }
                }
            } catch (e: IOException) {
                // Level 3 is Log.DEBUG; after logging, the method returns false.
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
                }
                return dTime
            }
        } finally {
            // Closes the output if it was opened and ignores a failure on close; after a
            // successful copy this is a second close.
            fileOutputStream?.let {
                try {
                    it.close()
                } catch (unused: IOException) {
                }
            }
            arrayPool.put(buffer)
        }
    }


}
