/*
 * Acts as a Glide model loader factory that turns a Uri into an AssetFileDescriptor, and keeps a
 * per-kind object in target. For kind 8, target must be an AssetManager, and the built
 * AssetUriLoader calls back into buildFetcher. Every other kind gets a UriLoader that calls
 * build(uri), which casts target to ContentResolver. The byte-array constructor puts an AES key in
 * target for decrypt. The companion holds a shared counter and instance and offers query parsing.
 */
package app.ui2

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.loader.MultiLoaderFactory
import android.content.res.AssetFileDescriptor
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import androidx.core.view.ViewCompat
import java.lang.reflect.InvocationTargetException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

@Suppress("UNCHECKED_CAST")
class ComponentDelegate(
        @JvmField val kind: Int,
        @JvmField var target: Any?
) : ModelLoaderFactory<Uri, AssetFileDescriptor>, AssetUriLoader.AssetFetcherFactory<AssetFileDescriptor>,
    UriLoader.LocalUriFetcherFactory<AssetFileDescriptor> {

    /**
     * Fills target from createTarget, so kinds built this way never hold an AssetManager or
     * ContentResolver; build and decrypt cast target and throw ClassCastException on the wrong
     * type.
     */
    constructor(kind: Int) : this(kind, createTarget(kind))
    /**
     * Kind is fixed at 2, so build takes the UriLoader branch. Cipher.init accepts only 16-, 24-
     * or 32-byte AES keys.
     */
    constructor(bytes: ByteArray) : this(2, SecretKeySpec(bytes, "AES"))


    /**
     * Only kind 8 uses the asset path. Glide later asks the returned loader for fetchers through
     * this object's two fetcher-factory methods.
     */
    override fun build(resource: MultiModelLoaderFactory): ModelLoader<Uri, AssetFileDescriptor> {
        return when (kind) {
            8 -> AssetUriLoader(target as AssetManager, this)
            else -> UriLoader(this)
        } as ModelLoader<Uri, AssetFileDescriptor>
    }

    /**
     * Nothing is cached, so there is nothing to release.
     */
    override fun teardown() {
    }

    override fun buildFetcher(assetManager: AssetManager, assetPath: String): DataFetcher<AssetFileDescriptor> {
        return FileDescriptorAssetPathFetcher(assetManager, assetPath)
    }

    override fun build(uri: Uri): DataFetcher<AssetFileDescriptor> {
        return AssetFileDescriptorLocalUriFetcher(target as ContentResolver, uri)
    }


    /**
     * Expects Base64 of a 12-byte IV followed by ciphertext with a 16-byte tag. Example: 40
     * decoded bytes split into a 12-byte IV and 28 bytes, yielding 12 plaintext bytes. doFinal
     * throws AEADBadTagException if the tag does not match.
     */
    fun decrypt(base64Input: String): String {
        val combined = Base64.decode(base64Input, Base64.NO_WRAP)

        val iv = combined.copyOfRange(0, 12)
        val ciphertextWithTag = combined.copyOfRange(12, combined.size)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.DECRYPT_MODE, target as SecretKeySpec, spec)

        val plaintext = cipher.doFinal(ciphertextWithTag)
        return plaintext.toString(Charsets.UTF_8)
    }

    companion object {
        @JvmField
        var counter = 0

        @JvmField
        var instance: ComponentDelegate? = null

        @JvmStatic
        fun parseQuery(query: String): Map<String, String> {
            // The leading "?" makes Uri read the string as a query. Names and values come back
            // percent-decoded, and a repeated key keeps its first value. For example, "a=1&a=2&b"
            // gives {a=1, b=""}.
            return Uri.parse("?$query").run {
                queryParameterNames.map { key ->
                    key to (getQueryParameter(key) ?: "")
                }.toMap()
            }
        }

        private fun createTarget(kind: Int): Any? {
            return when (kind) {
                4 -> null
                11 -> mutableSetOf<Any>()
                else -> Looper.getMainLooper().run {
                    // API 28 and later expose Handler.createAsync. Older releases reach the
                    // three-argument constructor by reflection, passing true for async.
                    if (Build.VERSION.SDK_INT >= 28) {
                        Handler.createAsync(this)
                    } else {
                        try {
                            Handler::class.java
                                    .getDeclaredConstructor(
                                            Looper::class.java,
                                            Handler.Callback::class.java,
                                            Boolean::class.javaPrimitiveType!!
                                    )
                                    .newInstance(this, null, true)
                        } catch (e: IllegalAccessException) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                            // Falls back to an ordinary synchronous Handler on the same looper.
                            Handler(this)
                        } catch (e: InstantiationException) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                            Handler(this)
                        } catch (e: NoSuchMethodException) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                            Handler(this)
                        } catch (e: InvocationTargetException) {
                            // Unwraps the exception thrown inside the constructor and rethrows it
                            // unchecked. A checked cause is wrapped in RuntimeException.
                            when (val cause: Throwable? = e.cause) {
                                is RuntimeException -> throw cause
                                is Error -> throw cause
                                else -> throw RuntimeException(cause)
                            }
                        }
                    }
                }
            }
        }
    }
}
