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

/**
 * kind selects which interface branch runs, and delegate must have the type that branch casts it
 * to; a mismatched pair fails with ClassCastException only when the method is called.
 */
class MultiLoaderFactory(@JvmField val kind: Int, @JvmField var delegate: Any?) : Function<Any?, Any?>, Predicate<Any?>, Callback<Any?>,
    RemoteCall<Any, TaskCompletionSource<Any?>>,
    ModelLoaderFactory<Any, InputStream>,
    AssetUriLoader.AssetFetcherFactory<InputStream>,
    Encoder<InputStream>,
    UriLoader.LocalUriFetcherFactory<InputStream> {

    override fun apply(p0: Any): Any? = (delegate as (Any?) -> Any?)(p0)

    /**
     * Only kinds 13 and 16 build their own delegate: 16 wraps a new kind-13 instance, which wraps
     * x1.m_2(500L). Every other kind starts with a null delegate.
     */
    constructor(kind: Int) : this(
        kind,
        delegate = when (kind) {
            13 -> ModelCache<GlideUrl, GlideUrl>(500L)
            16 -> MultiLoaderFactory(13)
            else -> null
        }
    )

    override fun build(uri: Uri): DataFetcher<InputStream> {
        return StreamLocalUriFetcher(delegate as ContentResolver, uri)
    }

    override fun buildFetcher(
        assetManager: AssetManager, p1: String
    ): DataFetcher<InputStream> {
        return StreamAssetPathFetcher(assetManager, p1)
    }

    override fun test(p0: Any): Boolean {
        // delegate must be a Class here; a null p0 always gives false.
        return (delegate as Class<*>).isInstance(p0)
    }

    /**
     * Kind 12 needs an AssetManager delegate. Kinds other than 12 and 15 need another
     * MultiLoaderFactory as delegate.
     */
    @Suppress("UNCHECKED_CAST")
    override fun build(p0: MultiModelLoaderFactory): ModelLoader<Any, InputStream> = when (kind) {
        12 -> AssetUriLoader(delegate as AssetManager, this)
        15 -> UriLoader(this as UriLoader.LocalUriFetcherFactory<InputStream>)
        else -> HttpGlideUrlLoader(delegate as ModelCache<GlideUrl, GlideUrl>)
    } as ModelLoader<Any, InputStream>

    override fun teardown() {
    }

    override fun onFailure(p0: Call<Any?>, p1: Throwable) {
        var t = p1
        // The wrapped cause is what gets reported and passed on, not the ExceptionWrapper itself.
        if (p1 is ExceptionWrapper) {
            t = p1.origin
        }
        Log.e("KakaoSdk", t.toString())
        (delegate as (Any?, Any?) -> Any?).invoke(null, t)
    }

    override fun onResponse(p0: Call<Any?>, p1: Response<Any?>) {
        val body = p1.body()
        // A missing body becomes an HttpException sent through m, so the callback always gets
        // exactly one of result or error.
        if (body != null) {
            Log.i("KakaoSdk", body.toString())
            val terms = body as UserServiceTerms
            (delegate as (Any?, Any?) -> Any?).invoke(terms, null)
        } else {
            onFailure(p0, app.util.AppUtils.toApiError(HttpException(p1)))
        }
    }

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
            // A leading 1 marks a request that follows and 0 marks none, so the reader knows
            // whether to parse more.
            obtain.writeInt(1)
            request.writeToParcel(
                obtain,
                0
            )
        }

        try {
            // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed. The parcel is recycled even if
            // transact throws.
            proxy.asBinder().transact(1, obtain, null, 1)
        } finally {
            obtain.recycle()
        }
        // Reached only when transact did not throw.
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

        // The 64 KiB buffer is borrowed from the pool and handed back in finally on every path.
        val buffer = arrayPool.get(65536, byteArrayClass) as ByteArray

        var fileOutputStream: OutputStream? = null

        var dTime = false

        try {
            try {
                fileOutputStream = FileOutputStream(asset_)
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read)
                    } else {
                        // Closing here means a failed final write or close lands in the catch and
                        // returns false instead of true.
                        fileOutputStream.close()
                        return true
                    }
                }
            } catch (e: IOException) {
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
                }
                // dTime is never set, so any IOException returns false.
                return dTime
            }
        } finally {
            // After success this is a second close, and errors from it are ignored.
            fileOutputStream?.let {
                try {
                    it.close()
                } catch (unused: IOException) {
                }
            }
            arrayPool.put(buffer)
        }
    }

    // Starts from a 40-bit seed and, rule by rule, combines a slice of it with a key taken
    // from the padded input; returns the first 5 bytes of the result.
    fun transform(original: ByteArray): ByteArray {
        val holder = h2.i_2(29)
        val seed = g1.a(40)
        holder.b = seed
        var highest = 0
        g1.a.c(0, 40)
        if (seed.b < 1) {
            seed.d(1)
            seed.b = 1
        }
        // Sets bits 0 to 39, so the seed starts with its low 40 bits all ones.
        seed.a[0] = seed.a[0] or 0xffffffffffL
        val size = original.size
        val ruleSet = delegate as Array<g1.b_2>
        // Room for 5 bytes per rule plus 5 more. For example, a 10-byte input with 2 rules gives
        // (2+1)*5+10 = 25 bytes.
        val length = (ruleSet.size + 1) * 5 + size

        if (original.size == 0) throw IllegalArgumentException("original array should not be null or empty")
        // Can only be negative if the Int sum overflows.
        if (length < 0) throw IllegalArgumentException("length should be more than zero!")
        val array = original.copyOf(length)
        val plainKey = holder.s()
        V5.r_2.b(original.size, array, plainKey)

        var tIndex = 0
        while (tIndex < ruleSet.size) {
            val rule = ruleSet[tIndex]
            tIndex++
            val startIndex = tIndex * 5 + original.size
            val obfuscatedKey = rule.a(startIndex, array)
            val start = rule.b
            val range = rule.a_3
            val operation = rule.c
            var end = start + range
            val target = holder.b as g1.a

            g1.a.c(start, end)
            var words = target.b
            if (words != 0) {
                words--
                highest = 64 - java.lang.Long.numberOfLeadingZeros(target.a[words]) + words * 64
            }

            // Bits [start, end) of the target, clamped to its highest set bit
            val slice: g1.a
            // An empty range, or one starting at or above highest, yields an empty slice.
            if (highest > start && start != end) {
                if (end > highest) end = highest
                val bits = end - start
                slice = g1.a(bits)
                val lastWord = (bits - 1) shr 6
                val wordCount = lastWord + 1
                var source = start shr 6
                val offset = start and 0x3f
                val aligned = offset == 0
                var k = 0
                while (k < lastWord) {
                    val src = target.a
                    // Kotlin shifts use only the low 6 bits of the count, so shl -start acts as
                    // shl (64 - start % 64).
                    slice.a[k] = if (aligned) src[source] else (src[source] ushr start) or (src[source + 1] shl -start)
                    k++
                    source++
                }
                // Keeps bits up to end-1 of the word. For end 40, ushr 24 leaves the low 40 bits.
                val mask = -1L ushr -end
                end--
                val last: Long
                // The last word spans two source words when the end offset wraps below the start
                // offset.
                if ((end and 0x3f) < offset) {
                    val src = target.a
                    val low = src[source] ushr start
                    source++
                    last = low or ((src[source] and mask) shl -start)
                } else {
                    last = (target.a[source] and mask) ushr start
                }
                slice.a[lastWord] = last
                slice.b = wordCount
                slice.e()
            } else {
                slice = g1.a(0)
            }

            // Operation 0 ANDs, 2 clears key bits, 3 ORs, and any other value XORs. Only OR and
            // XOR grow the slice to the key's word count.
            when (operation) {
                0 -> {
                    if (slice !== obfuscatedKey) {
                        while (slice.b > obfuscatedKey.b) {
                            slice.b--
                            slice.a[slice.b] = 0L
                        }
                        for (x in 0 until slice.b) {
                            slice.a[x] = slice.a[x] and obfuscatedKey.a[x]
                        }
                        slice.e()
                    }
                }

                2 -> {
                    for (i25 in Math.min(slice.b, obfuscatedKey.b) - 1 downTo 0) {
                        slice.a[i25] = slice.a[i25] and obfuscatedKey.a[i25].inv()
                    }
                    slice.e()
                }

                3 -> {
                    if (slice !== obfuscatedKey) {
                        val common = Math.min(slice.b, obfuscatedKey.b)
                        if (slice.b < obfuscatedKey.b) {
                            slice.d(obfuscatedKey.b)
                            slice.b = obfuscatedKey.b
                        }
                        for (i26 in 0 until common) {
                            slice.a[i26] = slice.a[i26] or obfuscatedKey.a[i26]
                        }
                        if (common < obfuscatedKey.b) {
                            System.arraycopy(obfuscatedKey.a, common, slice.a, common, slice.b - common)
                        }
                    }
                }

                else -> {
                    val common = Math.min(slice.b, obfuscatedKey.b)
                    if (slice.b < obfuscatedKey.b) {
                        slice.d(obfuscatedKey.b)
                        slice.b = obfuscatedKey.b
                    }
                    for (i30 in 0 until common) {
                        slice.a[i30] = slice.a[i30] xor obfuscatedKey.a[i30]
                    }
                    val keyWords = obfuscatedKey.b
                    if (common < keyWords) {
                        System.arraycopy(obfuscatedKey.a, common, slice.a, common, keyWords - common)
                    }
                    slice.e()
                }
            }

            // Write the combined bits back into the target at [start, start + range)
            for (i31 in 0 until range) {
                val targetBit = start + i31
                if (i31 < 0) {
                    throw IndexOutOfBoundsException(C.c_2.g(i31, "bitIndex < 0: "))
                }
                val word = i31 shr 6
                if (word < slice.b && (slice.a[word] and (1L shl i31)) != 0L) {
                    if (targetBit < 0) {
                        throw IndexOutOfBoundsException(C.c_2.g(targetBit, "bitIndex < 0: "))
                    }
                    val targetWord = targetBit shr 6
                    val needed = targetWord + 1
                    if (target.b < needed) {
                        target.d(needed)
                        target.b = needed
                    }
                    target.a[targetWord] = target.a[targetWord] or (1L shl targetBit)
                } else {
                    if (targetBit < 0) {
                        throw IndexOutOfBoundsException(C.c_2.g(targetBit, "bitIndex < 0: "))
                    }
                    val targetWord = targetBit shr 6
                    // Clearing a bit past the target's words is skipped, since that bit is already
                    // clear.
                    if (targetWord < target.b) {
                        target.a[targetWord] = (1L shl targetBit).inv() and target.a[targetWord]
                        target.e()
                    }
                }
            }

            // Uses the same offset the rule's key was read from, after the read.
            V5.r_2.b(startIndex, array, holder.s())
            // Reset so an empty target leaves highest at 0 on the next rule.
            highest = 0
        }

        // Only the first 5 bytes of the final state are returned.
        return holder.s().copyOf(5)
    }

}
