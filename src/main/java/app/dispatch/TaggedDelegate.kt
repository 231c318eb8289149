/*
 * Routes many unrelated callback interfaces through one class: each instance carries a kind number
 * and a target object, and every method casts target to the type it needs. A method therefore only
 * works on an instance whose constructor stored a matching target; any other target makes the cast
 * throw. The secondary constructors choose the target for their kind: a sign-in Storage (0), a
 * parcelable request (3), an insets controller (8), or, for the Int constructor, a one-count latch
 * (14), nothing (29) or a Reed-Solomon decoder. Methods that serve several kinds, such as
 * construct and the Retrofit callbacks, branch on kind to decide how to use target.
 */
package app.dispatch

import app.analytics.Analytics
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import androidx.biometric.FingerprintDialogFragment
import androidx.lifecycle.Observer
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.api.internal.RemoteCall
import app.search.barcode.BarcodeActionLambda
import app.log.AppLog
import app.prefs.PrefStore
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import com.google.zxing.common.reedsolomon.GenericGF
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.net.ApiCallback
import app.callbacks.PermissionResultHandler
import app.ui.binding.ScannerBinding
import app.navigation.Navigator
import app.landing.ExternalBrowserRequest
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.bumptech.glide.util.pool.FactoryPools
import java.util.BitSet
import com.google.firebase.inject.Provider
import com.alipay.sdk.app.PayTask
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.zxing.ChecksumException
import com.google.zxing.ResultPoint
import com.google.zxing.common.reedsolomon.ReedSolomonException
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoderThread
import com.kakao.sdk.auth.model.AgtResponse
import com.google.android.gms.common.internal.Preconditions
import app.util.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.UnsupportedEncodingException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.chatbot.ChatBotActivity
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity
import org.json.JSONObject
import com.google.gson.internal.reflect.ReflectionHelper
import app.landing.PermissionRequest
import retrofit2.HttpException

/**
 * kind only matters in methods that branch on it; target is a var because the Int constructor
 * assigns it after delegating with null.
 */
class TaggedDelegate constructor(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
) :
    OnFailureListener,
    OnSuccessListener<Any?>,
    OnCanceledListener,
    RemoteCall<Any, TaskCompletionSource<Any?>>,
    BarcodeCallback,
    Callback<Any?>,
    Provider<Any>,
    ApiCallback,
    ObjectConstructor<Any>,
    MenuPresenter.Callback,
    MenuBuilder.Callback
{
    // The request becomes the target that accept later writes into the outgoing parcel.
    constructor(owner: GoogleApi<*>, request: Parcelable) : this(3, request)


    // Reads the saved default account and options once, so the Storage is touched before the
    // instance is handed out.
    constructor(context: Context) : this(0, Storage.getInstance(context)) {
        val store = target as Storage
        store.getSavedDefaultGoogleSignInAccount()
        store.getSavedDefaultGoogleSignInOptions()
    }

    // The default branch builds a decoder over the 64-element field, which is the target that
    // correctErrors expects.
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            14 -> target = CountDownLatch(1)
            29 -> {}
            else -> target = ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64)
        }
    }

    // Both window constructors store a compat insets controller under kind 8.
    constructor(controller: WindowInsetsController) : this(
        8,
        WindowInsetsControllerCompat.toWindowInsetsControllerCompat(controller)
    )

    constructor(window: Window) : this(
        8,
        WindowInsetsControllerCompat(window, window.decorView)
    )

    companion object {
        // Holds the one instance that getInstance hands out; it stays null until the first call.
        @JvmField
        var mInstance: TaggedDelegate? = null

        // Both the method lock and the class lock are held while mInstance is checked and filled,
        // so concurrent first calls create only one instance.
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): TaggedDelegate {
            // Using the application context keeps the singleton from holding on to an activity.
            val appContext = context.applicationContext
            var instance: TaggedDelegate?
            synchronized(TaggedDelegate::class.java) {
                instance = mInstance
                if (instance == null) {
                    instance = TaggedDelegate(appContext)
                    mInstance = instance
                }
            }
            return instance!!
        }

    }

    // Needs a target of the payment task type.
    fun onDismiss() {
        (target as PayTask).dismissLoading()
    }



    // With the kind 14 latch at count one, a success, failure or cancel outcome (this method,
    // onFailure or onSuccess) releases whoever waits on it.
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    // Forwards the close to the window callback of the target activity; a missing callback is
    // skipped.
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (target as android.app.Activity).window.callback?.onPanelClosed(108, menu)
    }

    // Decoding is stopped first so later camera frames do not deliver more results while this one
    // is handled, then the scan is logged with the code text.
    override fun barcodeResult(result: BarcodeResult?) {
        val unusedCode = BarcodeActivity.DEFAULT_FLAG
        val barcodeActivity = target as BarcodeActivity
        (barcodeActivity.binding as ScannerBinding).scannerView.barcodeView.stopDecoding()
        val scannedCode = result.toString()
        Analytics.logEvent(
            *arrayOf(
                "SC",
                "SC043",
                "02SC043",
                scannedCode
            )
        )
        // When the caller asked for a web result, the code goes back through setResult under
        // "qr_barcode_value" and the scanner closes.
        if (barcodeActivity.intent.getBooleanExtra("isWeb", false)) {
            val resultIntent = Intent()
            resultIntent.putExtra("qr_barcode_value", scannedCode)
            barcodeActivity.setResult(android.app.Activity.RESULT_OK, resultIntent)
            barcodeActivity.finish()
            return
        }
        // Otherwise the scanned text is handed to the barcode activity's launch helper.
        BarcodeActivity.launchWithText(barcodeActivity, scannedCode, BarcodeActionLambda(barcodeActivity, 4))
    }

    // Returning false leaves the item unhandled here.
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }



    // Target must be a provider whose value is a Context; the result is that context's package
    // name.
    override fun get(): Any {
        val packageName: String? = ((target as Provider<*>).get() as Context).packageName
        // A null name is rejected with an exception rather than returned.
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }


    // Returning true reports the submenu as handled once the window callback has been told.
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val callback = (target as android.app.Activity).window.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    // Asks for fine location for the chat activity, with the result routed to a
    // PermissionResultHandler tied to it.
    fun requestLocation() {
        val unusedCode = ChatBotActivity.CODE
        val chatBotActivity = target as ChatBotActivity
        val unusedLevel = Build.VERSION.SDK_INT
        val request = PermissionRequest()
        request.permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
        request.listener = PermissionResultHandler(0, chatBotActivity)
        request.check()
    }

    // Creates the instance through the unsafe allocator (kind 23) or the no-args constructor.
    override fun construct(): Any {
        when (kind) {
            23 -> {
                @Suppress("UNCHECKED_CAST")
                val type = target as Class<Any>
                try {
                    // The allocator creates the object without running any constructor, so its
                    // fields keep their default values.
                    return UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (err: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $type. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        err
                    )
                }
            }
            else -> {
                val ctor = target as Constructor<*>
                return try {
                    ctor.newInstance()
                } catch (err: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(ctor)}' with no args", err)
                } catch (err: InvocationTargetException) {
                    // The exception thrown inside the constructor is passed on, not its reflective
                    // wrapper.
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(ctor)}' with no args", err.cause)
                } catch (err: IllegalAccessException) {
                    val unusedSupport = ReflectionHelper::class.java
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        err
                    )
                }
            }
        }
    }

    override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}

    // Kinds 16 and 17 fail their future with the error; any other kind calls the target function
    // with a null value and the error.
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            16 -> {
                @Suppress("UNCHECKED_CAST")
                (target as CompletableFuture<Any?>).completeExceptionally(t)
            }
            17 -> {
                val error = t
                (target as CompletableFuture<Any?>).completeExceptionally(error)
            }
            else -> {
                (target as (Any?, Throwable?) -> Any?).invoke(null, t)
            }
        }
    }

    // If the toolbar's overflow menu is showing, the change is reported as a close. Otherwise the
    // panel is prepared first and reported as opened only if preparation returns true.
    override fun onMenuModeChange(menu: MenuBuilder) {
        val zVar = target as android.app.Activity
        val callback = zVar.window.callback
        if (callback == null) {
            return
        }
        // Assumes the action bar view is a Toolbar; any other view type makes the cast throw.
        if ((zVar.findViewById<View>(androidx.appcompat.R.id.action_bar) as androidx.appcompat.widget.Toolbar).isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    // Only valid when target holds a String.
    fun text(): String {
        return target as String
    }

    // Counts down the same latch as onCanceled and onSuccess.
    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    // Params must hold a String under "url"; a null map or missing url makes the cast throw before
    // navigation.
    fun onOutlink(params: Map<String, Any?>?) {
        val url: Any? = if (params != null) params["url"] else null
        val path = url as String
        val fullUrl = BaseUrl.toFullUrl(path)
        AppLog.debug("link outlink $fullUrl")
        val route = ExternalBrowserRequest(fullUrl)
        Navigator.navigate(target as Context, route)
    }

    // Kind 16 completes with the body only for a successful response and fails with an
    // HttpException otherwise. Kind 17 completes with the whole response whatever its status.
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            16 -> {
                val successful = response.isSuccessful()
                @Suppress("UNCHECKED_CAST")
                val future = target as CompletableFuture<Any?>
                if (successful) {
                    future.complete(response.body())
                } else {
                    future.completeExceptionally(HttpException(response))
                }
            }
            17 -> {
                (target as CompletableFuture<Any?>).complete(response)
            }
            else -> {
                // For other kinds, a missing body becomes an API error passed to the target
                // function; a present body passes its agt value with a null error.
                val body = response.body() as AgtResponse?
                val handler = target as (Any?, Throwable?) -> Any?
                if (body == null) {
                    handler.invoke(null, AppUtils.toApiError(HttpException(response)))
                } else {
                    handler.invoke(body.agt, null)
                }
            }
        }
    }

    // Only a "000" code changes state, resetting the stored resend count to zero; other codes are
    // only logged.
    override fun response(code: String?, json: JSONObject) {
        AppLog.debug("[ReadMsgResend] code : $code json : ${json.toString()}")
        if ("000" == code) {
            (target as PrefStore).putInt("PREF_READMSG_RESEND_COUNT", 0)
        }
    }

    // Little-endian bytes of the used words, dropping trailing zero bytes of the last word.
    fun toBytes(): ByteArray {
        val wordArray = target as BitSet
        // Rounds the highest used bit up to whole words. With bits 0 and 9 set, length() is 10 and
        // last is 1, so after the decrement word 0 is the final one.
        var last = (wordArray.length() + 63) / 64
        var index = 0
        val bytes: ByteArray
        if (last == 0) {
            bytes = ByteArray(0)
        } else {
            last--
            var length = last * 8
            var word = wordArray.toLongArray()[last]
            // Counts the bytes of the final word up to its highest nonzero byte. For 0x201 this
            // gives length 2, so the result is 0x01, 0x02.
            while (word != 0L) {
                length++
                word = word ushr 8
            }
            bytes = ByteArray(length)
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // Full words before the last are written whole, eight bytes each, including zero
            // words. With only bit 64 set, this writes eight zero bytes and then 0x01.
            while (index < last) {
                buffer.putLong(wordArray.toLongArray()[index])
                index++
            }
            word = wordArray.toLongArray()[last]
            // Writes the final word low byte first and stops once the remaining bits are zero,
            // matching the length counted above.
            while (word != 0L) {
                buffer.put((0xffL and word).toByte())
                word = word ushr 8
            }
        }
        return bytes
    }

    // Sends the request over the client's service binder and completes the task from the status
    // that comes back.
    override fun accept(client: Any, completion: TaskCompletionSource<Any?>) {
        val apiClient: BaseGmsClient<*> = client as BaseGmsClient<*>
        val source = completion
        // The callback's status either sets the task's result or fails it with an API exception.
        val binder = object : IStatusCallback.Stub() { override fun onResult(status: Status) = TaskUtil.setResultOrApiException(status, null, source) }
        val proxy: IInterface = apiClient.getService() as IInterface
        val request = target as Parcelable
        Preconditions.checkNotNull(request)
        // The interface token must be written first so the receiving side accepts the transaction.
        val parcel = Parcel.obtain().apply { writeInterfaceToken(proxy.asBinder().interfaceDescriptor!!) }
        val marker = 1
        parcel.writeStrongBinder(binder)
        // The int 1 is written directly ahead of the request's own fields.
        parcel.writeInt(marker).also { request.writeToParcel(parcel, 0) }
        // Transaction code 1 is sent with flags value 1 (IBinder.FLAG_ONEWAY) and no reply parcel;
        // the parcel is recycled even if transact throws.
        try { proxy.asBinder().transact(1, parcel, null, 1) } finally { parcel.recycle() }
    }


    // Mode 0 corrects all codewords; modes 1 and 2 correct the even or odd positions.
    @Throws(ChecksumException::class)
    fun correctErrors(codewords: ByteArray, start: Int, dataCount: Int, ecCount: Int, mode: Int) {
        // Example: mode 1 with 10 data and 20 error codewords gives total 30 and divisor 2. The 15
        // even positions fill values[0..14], and decoding uses 20/2 = 10 error codewords. Mode 2
        // takes the odd positions instead, so position 1 maps to values[0].
        val total = dataCount + ecCount
        val divisor = if (mode == 0) 1 else 2
        val values = IntArray(total / divisor)
        var index = 0
        for (i in 0 until total) {
            if (mode == 0 || i % 2 == mode - 1) {
                values[i / divisor] = codewords[i + start].toInt() and 0xff
            }
        }
        // A decode failure is rethrown as the scanner library's checksum exception.
        try {
            (target as ReedSolomonDecoder).decode(values, ecCount / divisor)
        } catch (err: ReedSolomonException) {
            throw ChecksumException.getChecksumInstance()
        }
        // Only data positions in the chosen parity are written back, for example 0, 2, 4, 6 and 8
        // in mode 1 with 10 data codewords. Error-correction codewords stay unchanged.
        while (index < dataCount) {
            if (mode == 0 || index % 2 == mode - 1) {
                codewords[index + start] = values[index / divisor].toByte()
            }
            index++
        }
    }


    // Locks this delegate, so clear cannot overlap another synchronized call on the same instance.
    @Synchronized
    fun clear() {
        val store = target as Storage
        // Storage.clear takes the store's own lock around clearing its preferences.
        store.clear()
    }

}
