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
import com.bumptech.glide.load.engine.EngineJob
import com.bumptech.glide.load.engine.EngineJobListener
import com.bumptech.glide.load.engine.EngineResource
import com.google.android.gms.internal.measurement.B3_2
import com.google.android.gms.internal.measurement.U2_2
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
import config.FrameOptions
import coreutil.ObjectPool
import executor.TaskExecutor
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
import measurement.EventProxy
import measurement.Flags
import measurement.MeasurementRuntime
import measurement.MeasurementService
import measurement.SessionTracker
import org.json.JSONObject
import protocol.Header
import random.SecureRandoms
import com.google.gson.internal.reflect.ReflectionHelper
import app.landing.PermissionRequest
import retrofit2.HttpException
import runnables.TaggedRunnable
import sheet.EdgeToEdgeCallback
import sheet.SheetDialog
import status.StatusEvent
import util.EngineJobParts

class TaggedDelegate constructor(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
) :
    FactoryPools.Factory<Any>,
    OnFailureListener,
    OnSuccessListener<Any?>,
    OnCanceledListener,
    RemoteCall<Any, TaskCompletionSource<Any?>>,
    BarcodeCallback,
    Callback<Any?>,
    OnApplyWindowInsetsListener,
    Provider<Any>,
    Observer<Any?>,
    ApiCallback,
    ObjectConstructor<Any>,
    MenuPresenter.Callback,
    MenuBuilder.Callback
{
    constructor(owner: GoogleApi<*>, request: Parcelable) : this(3, request)

    constructor(service: MeasurementService) : this(9, service) {
        Preconditions.checkNotNull(service)
    }

    constructor(context: Context) : this(0, Storage.getInstance(context)) {
        val store = target as Storage
        // load runs before restore on every construction through this path.
        store.getSavedDefaultGoogleSignInAccount()
        store.getSavedDefaultGoogleSignInOptions()
    }

    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            // The count is 1, so the first of onComplete, onSuccess or onFailure releases the
            // waiters, and further countDown calls have no effect.
            14 -> target = CountDownLatch(1)
            // Kind 29 leaves target null, so every member that casts target fails for it.
            29 -> {}
            else -> target = ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64)
        }
    }

    constructor(controller: WindowInsetsController) : this(
        8,
        WindowInsetsControllerCompat.toWindowInsetsControllerCompat(controller)
    )

    constructor(window: Window) : this(
        8,
        WindowInsetsControllerCompat(window, window.decorView)
    )

    companion object {
        @JvmField
        var mInstance: TaggedDelegate? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): TaggedDelegate {
            // The application context is kept, so the singleton never holds on to an Activity.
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

        // Concatenates the header fields and random padding into one frame.
        @Throws(UnsupportedEncodingException::class)
        @JvmStatic
        fun buildPacket(sid: String, ssrc: Long, userName: Header, initSeqNum: Short, ivParameterSpec: FrameOptions?): TaggedDelegate {
            val random: SecureRandom = SecureRandoms.shared
            val version = byteArrayOf(1)
            // sid must hold at least two chars, and only the low 8 bits of each char's code are
            // kept, so any char above 0xFF loses its high bits.
            val sidBytes = byteArrayOf((sid[0].code and 0xff).toByte(), (sid[1].code and 0xff).toByte())
            // ssrc is written least significant byte first, in all 8 bytes.
            val ssrcBytes = byteArrayOf(
                ssrc.toInt().toByte(), (ssrc shr 8).toInt().toByte(), (ssrc shr 16).toInt().toByte(), (ssrc shr 24).toInt().toByte(),
                (ssrc shr 32).toInt().toByte(), (ssrc shr 40).toInt().toByte(), (ssrc shr 48).toInt().toByte(), (ssrc shr 56).toInt().toByte()
            )
            val firstNonce = ByteArray(2)
            SecureRandoms.current().nextBytes(firstNonce)
            userName.version = 1
            val nameBytes = userName.name.toByteArray(Charsets.UTF_8)
            // Only the low 8 bits of the UTF-8 byte count are stored, so a name of 256 bytes
            // records a length of 0.
            val nameLength = nameBytes.size.toByte()
            val versionBytes = byteArrayOf(userName.version)
            val lengthBytes = byteArrayOf(nameLength)
            val nameCopy = nameBytes.clone()
            val seqBytes = byteArrayOf(initSeqNum.toByte(), (initSeqNum.toInt() shr 8).toByte())
            val secondNonce = ByteArray(2)
            SecureRandoms.current().nextBytes(secondNonce)
            val empty = ByteArray(0)
            val terminator = byteArrayOf(0)
            val emptyCopy = empty.clone()
            val trailer = ByteArray(4)
            SecureRandoms.current().nextBytes(trailer)
            // The order of this array is the frame layout. For a two-byte UTF-8 name the frame is
            // 1+2+8+2+1+1+2+2+2+1+0+4 = 26 bytes, that is 24 plus the name length.
            val parts = arrayOf(
                version, sidBytes, ssrcBytes, firstNonce, versionBytes, lengthBytes,
                nameCopy, seqBytes, secondNonce, terminator, emptyCopy, trailer
            )
            var total = 0
            for (i in 0 until 12) {
                total += parts[i].size
            }
            var packet: ByteArray? = null
            var offset = 0
            for (i in 0 until 12) {
                val part = parts[i]
                if (packet == null) {
                    // The first part is widened to the full frame length with zero fill, and each
                    // later part is copied in at the running offset.
                    packet = part.copyOf(total)
                    offset = part.size
                } else {
                    System.arraycopy(part, 0, packet, offset, part.size)
                    offset += part.size
                }
            }
            return TaggedDelegate(6, packet)
        }
    }

    fun onDismiss() {
        (target as PayTask).dismissLoading()
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = target as SheetDialog
        val current = dialog.edgeCallback
        // The previous callback is removed before the new one is added, so at most one
        // edge-to-edge callback from this path stays registered.
        if (current != null) {
            dialog.behavior.callbacks.remove(current)
        }
        val callback = EdgeToEdgeCallback(dialog.container, insets)
        dialog.edgeCallback = callback
        val list = dialog.behavior.callbacks
        if (!list.contains(callback)) {
            list.add(callback)
        }
        return insets
    }

    fun isLoggingEnabled(): Boolean {
        val runtime = target as MeasurementRuntime
        // This returns true only when appId is empty and the logger tag is loggable at level 3.
        if (TextUtils.isEmpty(runtime.appId)) {
            val logger = runtime.logger
            MeasurementRuntime.checkLogger(logger)
            if (Log.isLoggable(logger.tag(), 3)) {
                return true
            }
        }
        return false
    }

    fun checkSession(time: Long, markBackground: Boolean) {
        val tracker = target as SessionTracker
        tracker.assertWorkerThread()
        tracker.assertInitialized()
        val runtime = tracker.runtime as MeasurementRuntime
        val prefs = runtime.prefs
        MeasurementRuntime.checkPrefs(prefs)
        if (prefs.isSessionExpired(time)) {
            val expiredPrefs = runtime.prefs
            MeasurementRuntime.checkPrefs(expiredPrefs)
            expiredPrefs.sessionFlag.set(true)
            B3_2.b()
            if (runtime.config.isFeatureOn(null, Flags.resetOnNewSession)) {
                runtime.sessionManager().reset()
            }
        }
        // lastActivityTime is updated only after the expiry test, so that test compares against
        // the previous activity time.
        val activityPrefs = runtime.prefs
        MeasurementRuntime.checkPrefs(activityPrefs)
        activityPrefs.lastActivityTime.set(time)
        val flagPrefs = runtime.prefs
        MeasurementRuntime.checkPrefs(flagPrefs)
        // The flag may still be set from an earlier call whose startSession returned early, so a
        // pending session start is retried here.
        if (flagPrefs.sessionFlag.get()) {
            startSession(time, markBackground)
        }
    }

    fun startSession(time: Long, markBackground: Boolean) {
        val tracker = target as SessionTracker
        tracker.assertWorkerThread()
        val runtime = tracker.runtime as MeasurementRuntime
        // Returning here leaves sessionFlag set, so a later check can still start the session.
        if (!runtime.isEnabled()) {
            return
        }
        val prefs = runtime.prefs
        MeasurementRuntime.checkPrefs(prefs)
        prefs.lastActivityTime.set(time)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val logger = runtime.logger
        MeasurementRuntime.checkLogger(logger)
        logger.debug.logValue(elapsedRealtime, "Session started, time")
        // The session id is the time in whole seconds. For example, 12_345 ms gives 12.
        val sessionId = time / 1000L
        val events = runtime.events
        MeasurementRuntime.checkEvents(events)
        events.setUserProperty(time, sessionId, "auto", "_sid")
        val sessionPrefs = runtime.prefs
        MeasurementRuntime.checkPrefs(sessionPrefs)
        sessionPrefs.sessionId.set(sessionId)
        val flagPrefs = runtime.prefs
        MeasurementRuntime.checkPrefs(flagPrefs)
        // The flag is cleared before the "_s" event is logged, so a failure while logging does not
        // restart the session.
        flagPrefs.sessionFlag.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        // "_aib" is added only when both the feature flag and the caller's argument are true.
        if (runtime.config.isFeatureOn(null, Flags.markBackground) && markBackground) {
            bundle.putLong("_aib", 1L)
        }
        val sessionEvents = runtime.events
        MeasurementRuntime.checkEvents(sessionEvents)
        sessionEvents.logEvent("auto", "_s", bundle, time)
        U2_2.b.a.zza()
        if (runtime.config.isFeatureOn(null, Flags.reportReferrer)) {
            val referrerPrefs = runtime.prefs
            MeasurementRuntime.checkPrefs(referrerPrefs)
            val referrer = referrerPrefs.firstReferrer.get()
            // An empty referrer sends no "_ssr" event.
            if (!TextUtils.isEmpty(referrer)) {
                val params = Bundle()
                params.putString("_ffr", referrer)
                val referrerEvents = runtime.events
                MeasurementRuntime.checkEvents(referrerEvents)
                referrerEvents.logEvent("auto", "_ssr", params, time)
            }
        }
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (target as android.app.Activity).window.callback?.onPanelClosed(108, menu)
    }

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
        // When the caller asked for a result, the value is returned and the screen finishes, and
        // the scan is not handled in place.
        if (barcodeActivity.intent.getBooleanExtra("isWeb", false)) {
            val resultIntent = Intent()
            resultIntent.putExtra("qr_barcode_value", scannedCode)
            barcodeActivity.setResult(-1, resultIntent)
            barcodeActivity.finish()
            return
        }
        BarcodeActivity.launchWithText(barcodeActivity, scannedCode, BarcodeActionLambda(barcodeActivity, 4))
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    fun onEvent(name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(name)
        val proxy = target as EventProxy
        // An event with no name is dropped after an error is logged. A null runtime drops it
        // silently.
        if (empty) {
            val runtime = proxy.runtime
            if (runtime != null) {
                val logger = runtime.logger
                MeasurementRuntime.checkLogger(logger)
                logger.error.logValue("_err", "AppId not known when logging event")
            }
            return
        }
        // The event is posted to the scheduler rather than logged on the calling thread.
        proxy.scheduler().post(TaggedRunnable(11, this, name, params, false))
    }

    override fun create(): Any {
        val parts = target as EngineJobParts
        val diskExecutor = parts.diskExecutor as TaskExecutor
        val jobListener = parts.jobListener as EngineJobListener
        val resourceListener = parts.resourceListener as EngineResource.ResourceListener
        val sourceExecutor = parts.sourceExecutor as TaskExecutor
        val unlimitedExecutor = parts.unlimitedExecutor as TaskExecutor
        val animationExecutor = parts.animationExecutor as TaskExecutor
        val pool = parts.pool as ObjectPool
        return EngineJob<Any>(diskExecutor, sourceExecutor, unlimitedExecutor, animationExecutor, jobListener, resourceListener, pool)
    }

    override fun get(): Any {
        val packageName: String? = ((target as Provider<*>).get() as Context).packageName
        if (packageName == null) {
            // A null package name is rejected here instead of being returned from a provider that
            // must not yield null.
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    fun onStatusChanged(event: StatusEvent?) {}

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val callback = (target as android.app.Activity).window.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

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
                    // The unsafe allocator skips every constructor, so field initializers do not
                    // run on the new instance.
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
                    // The constructor's own exception is unwrapped and passed on as the cause.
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

    override fun onMenuModeChange(menu: MenuBuilder) {
        val zVar = target as android.app.Activity
        val callback = zVar.window.callback
        if (callback == null) {
            return
        }
        // If the overflow menu is showing, the panel is reported as closed. Otherwise it is
        // reported open only when onPreparePanel accepts it.
        if ((zVar.findViewById<View>(androidx.appcompat.R.id.action_bar) as androidx.appcompat.widget.Toolbar).isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    fun text(): String {
        return target as String
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    fun onOutlink(params: Map<String, Any?>?) {
        // A null map or a missing "url" entry makes the String cast throw.
        val url: Any? = if (params != null) params["url"] else null
        val path = url as String
        val fullUrl = BaseUrl.toFullUrl(path)
        AppLog.debug("link outlink $fullUrl")
        val route = ExternalBrowserRequest(fullUrl)
        Navigator.navigate(target as Context, route)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            16 -> {
                // A non-successful HTTP status completes the future exceptionally, even if a body
                // is present.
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
                val body = response.body() as AgtResponse?
                val handler = target as (Any?, Throwable?) -> Any?
                // A null body is reported as a failure built from the HTTP response, and otherwise
                // only agt is passed on.
                if (body == null) {
                    handler.invoke(null, AppUtils.toApiError(HttpException(response)))
                } else {
                    handler.invoke(body.agt, null)
                }
            }
        }
    }

    override fun response(code: String?, json: JSONObject) {
        AppLog.debug("[ReadMsgResend] code : $code json : ${json.toString()}")
        // The resend counter is reset only when the code equals "000". Any other code leaves it
        // unchanged.
        if ("000" == code) {
            (target as PrefStore).putInt("PREF_READMSG_RESEND_COUNT", 0)
        }
    }

    // Little-endian bytes of the used words, dropping trailing zero bytes of the last word.
    fun toBytes(): ByteArray {
        val wordArray = target as BitSet
        var last = (wordArray.length() + 63) / 64
        var index = 0
        val bytes: ByteArray
        if (last == 0) {
            bytes = ByteArray(0)
        } else {
            last--
            var length = last * 8
            // The frame length is 8 bytes per full word plus the significant bytes of the last
            // word. For size 2 with words[1] = 0x1234 that is 8 + 2 = 10 bytes.
            var word = wordArray.toLongArray()[last]
            while (word != 0L) {
                length++
                word = word ushr 8
            }
            bytes = ByteArray(length)
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            while (index < last) {
                buffer.putLong(wordArray.toLongArray()[index])
                index++
            }
            word = wordArray.toLongArray()[last]
            // This loop stops at the highest nonzero byte, so zero bytes below it are still
            // written. For example, 0x010000 gives the bytes 00 00 01.
            while (word != 0L) {
                buffer.put((0xffL and word).toByte())
                word = word ushr 8
            }
        }
        return bytes
    }

    override fun accept(client: Any, completion: TaskCompletionSource<Any?>) {
        val apiClient: BaseGmsClient<*> = client as BaseGmsClient<*>
        val source = completion
        val binder = object : IStatusCallback.Stub() { override fun onResult(status: Status) = TaskUtil.setResultOrApiException(status, null, source) }
        val proxy: IInterface = apiClient.getService() as IInterface
        val request = target as Parcelable
        Preconditions.checkNotNull(request)
        val parcel = Parcel.obtain().apply { writeInterfaceToken(proxy.asBinder().interfaceDescriptor!!) }
        val marker = 1
        // The binder is written before the request, and the receiving side must read them in the
        // same order.
        parcel.writeStrongBinder(binder)
        parcel.writeInt(marker).also { request.writeToParcel(parcel, 0) }
        try { proxy.asBinder().transact(1, parcel, null, 1) } finally { parcel.recycle() }
    }

    override fun onChanged(value: Any?) {
        val text = value as CharSequence?
        val dialog = target as FingerprintDialogFragment
        val handler = dialog.mHandler
        val runnable = dialog.mResetDialogRunnable
        // Any pending reset is removed first, so only the latest message gets the full 2000 ms
        // before the reset runs.
        handler.removeCallbacks(runnable)
        val messageView = dialog.mHelpMessageView
        // A missing help view skips the text update, but the reset is still rescheduled.
        messageView?.text = text
        dialog.mHandler.postDelayed(runnable, 2000L)
    }

    // Mode 0 corrects all codewords; modes 1 and 2 correct the even or odd positions.
    @Throws(ChecksumException::class)
    fun correctErrors(codewords: ByteArray, start: Int, dataCount: Int, ecCount: Int, mode: Int) {
        val total = dataCount + ecCount
        val divisor = if (mode == 0) 1 else 2
        val values = IntArray(total / divisor)
        var index = 0
        for (i in 0 until total) {
            // Mode 1 takes the even positions and mode 2 the odd ones. With 10 data and 8 EC
            // codewords, mode 1 decodes 9 values with 4 EC symbols.
            if (mode == 0 || i % 2 == mode - 1) {
                values[i / divisor] = codewords[i + start].toInt() and 0xff
            }
        }
        try {
            (target as ReedSolomonDecoder).decode(values, ecCount / divisor)
        } catch (err: ReedSolomonException) {
            // A decoder failure is surfaced as the shared checksum error, so callers handle a
            // single exception type.
            throw ChecksumException.getChecksumInstance()
        }
        // Only data positions are written back, and EC codewords stay as they were read.
        while (index < dataCount) {
            if (mode == 0 || index % 2 == mode - 1) {
                codewords[index + start] = values[index / divisor].toByte()
            }
            index++
        }
    }

    fun onPreviewFailed() {
        // running is read under the thread's lock, so no message is sent after it has been
        // cleared.
        synchronized((target as DecoderThread).LOCK) {
            val thread = target as DecoderThread
            if (thread.running) {
                thread.handler.obtainMessage(2131362588).sendToTarget()
            }
        }
    }

    @Synchronized
    fun clear() {
        val store = target as Storage
        // Storage.clear takes the store's own lock around clearing its preferences.
        store.clear()
    }

    fun checkForegroundSession() {
        val tracker = target as SessionTracker
        tracker.assertWorkerThread()
        val runtime = tracker.runtime as MeasurementRuntime
        val prefs = runtime.prefs
        MeasurementRuntime.checkPrefs(prefs)
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val flagPrefs = runtime.prefs
            MeasurementRuntime.checkPrefs(flagPrefs)
            flagPrefs.sessionFlag.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // A session is started only when importance equals 100, the case this branch logs as
            // foreground. Otherwise the flag stays set for checkSession.
            if (info.importance == 100) {
                val logger = runtime.logger
                MeasurementRuntime.checkLogger(logger)
                logger.debug.log("Detected application was in foreground")
                startSession(System.currentTimeMillis(), false)
            }
        }
    }
}
