package app.dispatch

import analytics.EventTracker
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
import api.CompletionSource
import api.ConnectionListener
import api.RemoteCall
import api.ResultListener
import bits.WordArray
import callbacks.ActivityTask
import chat.ChatLogger
import chat.ChatPreferences
import codec.ReedSolomonDelegate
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
import common.BaseClient
import common.Preconditions
import compat.CompatDelegate
import compat.ToolbarBar
import config.FrameOptions
import core.ApiClient
import core.BaseProxy
import core.Navigation
import core.ParcelHelper
import core.RequestOwner
import core.ResultBinder
import core.ServiceProxy
import coreutil.ObjectPool
import databinding.BarcodeBinding
import emitters.ResultEmitter
import errors.ErrorMapper
import events.EventCallback
import executor.TaskExecutor
import failures.SdkFailure
import flags.BuildFlags
import functions.ResultHandler
import galois.GaloisFieldTable
import http.Call
import http.Callback
import http.Response
import inject.InstanceProvider
import insets.ApiInsetsController
import insets.InsetsListener
import insets.InsetsState
import insets.LegacyInsetsController
import java.io.UnsupportedEncodingException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import logging.DebugLog
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.chatbot.ChatBotActivity
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity
import measurement.EventProxy
import measurement.EventSink
import measurement.Flags
import measurement.MeasurementRuntime
import measurement.MeasurementService
import measurement.SessionTracker
import menu.MenuCallback
import menu.MenuModel
import menu.PresenterCallback
import org.json.JSONObject
import payment.LoadingCallback
import permission.PermissionAction
import pools.PoolFactory
import protocol.Header
import random.SecureRandoms
import reflection.ConstructorHelper
import request.ApiRequest
import requests.OutlinkRoute
import app.landing.PermissionRequest
import retrofit2.HttpException
import runnables.TaggedRunnable
import screens.LinkHost
import screens.PermissionListener
import sheet.EdgeToEdgeCallback
import sheet.SheetDialog
import state.StateListener
import status.StatusEvent
import tasks.FailureListener
import tasks.SuccessListener
import util.EngineJobParts
import util.MultiHandler

class TaggedDelegate constructor(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
) :
    LoadingCallback,
    EventCallback,
    PoolFactory<Any>,
    FailureListener,
    SuccessListener<Any?>,
    EventSink,
    RemoteCall<Any?, Any?>,
    ConnectionListener,
    ResultListener,
    BarcodeCallback,
    Callback<Any?>,
    InsetsListener,
    InstanceProvider<Any>,
    Observer<Any?>,
    PermissionAction,
    ObjectConstructor<Any>,
    StateListener,
    PresenterCallback,
    MenuCallback
{
    constructor(owner: RequestOwner, request: ApiRequest) : this(3, request)

    constructor(service: MeasurementService) : this(9, service) {
        Preconditions.checkNotNull(service)
    }

    constructor(context: Context) : this(0, AccountStore.from(context)) {
        val store = target as AccountStore
        // load runs before restore on every construction through this path.
        store.load()
        store.restore()
    }

    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            // The count is 1, so the first of onComplete, onSuccess or onFailure releases the
            // waiters, and further countDown calls have no effect.
            14 -> target = CountDownLatch(1)
            // Kind 29 leaves target null, so every member that casts target fails for it.
            29 -> {}
            else -> target = ReedSolomonDelegate(6, GaloisFieldTable.defaultField)
        }
    }

    constructor(controller: WindowInsetsController) : this(
        8,
        if (Build.VERSION.SDK_INT >= 30) ApiInsetsController(controller) else MultiHandler(8)
    )

    constructor(window: Window) : this(
        8,
        if (Build.VERSION.SDK_INT >= 30) ApiInsetsController(window.insetsController) else LegacyInsetsController(window)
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

    override fun onDismiss() {
        (target as PayTask).dismissLoading()
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsState): InsetsState {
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

    override fun onComplete() {
        (target as CountDownLatch).countDown()
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        (target as CompatDelegate).closeMenu(menu)
    }

    override fun barcodeResult(result: BarcodeResult?) {
        val unusedCode = BarcodeActivity.requestCode
        val barcodeActivity = target as BarcodeActivity
        (barcodeActivity.viewBinding() as BarcodeBinding).scannerLayout.barcodeView.stopDecoding()
        val scannedCode = result.toString()
        EventTracker.send(
            arrayOf(
                "SC",
                "SC043",
                "02SC043",
                scannedCode
            )
        )
        // When the caller asked for a result, the value is returned and the screen finishes, and
        // the scan is not handled in place.
        if (barcodeActivity.returnResult) {
            val resultIntent = Intent()
            resultIntent.putExtra("qr_barcode_value", scannedCode)
            barcodeActivity.setResult(-1, resultIntent)
            barcodeActivity.finish()
            return
        }
        BarcodeActivity.handleScannedValue(barcodeActivity, scannedCode, ActivityTask(barcodeActivity, 4))
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    override fun onEvent(name: String?, params: Bundle?) {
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
        val packageName: String? = ((target as InstanceProvider<*>).get() as Context).packageName
        if (packageName == null) {
            // A null package name is rejected here instead of being returned from a provider that
            // must not yield null.
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    override fun onStatusChanged(event: StatusEvent?) {}

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val callback = (target as CompatDelegate).window.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun requestLocation() {
        val unusedCode = ChatBotActivity.requestCode
        val chatBotActivity = target as ChatBotActivity
        val unusedLevel = BuildFlags.level
        val request = PermissionRequest()
        request.permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
        request.listener = PermissionListener(0, chatBotActivity)
        request.launch()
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
                    throw RuntimeException("Failed to invoke constructor '${ConstructorHelper.describe(ctor)}' with no args", err)
                } catch (err: InvocationTargetException) {
                    // The constructor's own exception is unwrapped and passed on as the cause.
                    throw RuntimeException("Failed to invoke constructor '${ConstructorHelper.describe(ctor)}' with no args", err.cause)
                } catch (err: IllegalAccessException) {
                    val unusedSupport = ConstructorHelper.recordSupport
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
                val error = ErrorMapper.toError(t)
                (target as ResultEmitter).emit(error)
            }
            else -> {
                (target as ResultHandler).invoke(null, t)
            }
        }
    }

    override fun onMenuModeChange(menu: MenuModel) {
        val zVar = target as ToolbarBar
        val callback = zVar.windowCallback
        if (callback == null) {
            return
        }
        // If the overflow menu is showing, the panel is reported as closed. Otherwise it is
        // reported open only when onPreparePanel accepts it.
        if (zVar.decorToolbar.toolbar.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    override fun text(): String {
        return target as String
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun onOutlink(params: Map<String, Any?>?) {
        // A null map or a missing "url" entry makes the String cast throw.
        val url: Any? = if (params != null) params["url"] else null
        val path = url as String
        val fullUrl = BaseUrl.toFullUrl(path)
        DebugLog.print("link outlink $fullUrl")
        val route = OutlinkRoute(fullUrl)
        Navigation.open(target as LinkHost, route)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            16 -> {
                // A non-successful HTTP status completes the future exceptionally, even if a body
                // is present.
                val successful = response.raw.isSuccessful()
                @Suppress("UNCHECKED_CAST")
                val future = target as CompletableFuture<Any?>
                if (successful) {
                    future.complete(response.body)
                } else {
                    future.completeExceptionally(HttpException(response))
                }
            }
            17 -> {
                (target as ResultEmitter).emit(response)
            }
            else -> {
                val body = response.body as AgtResponse?
                val handler = target as ResultHandler
                // A null body is reported as a failure built from the HTTP response, and otherwise
                // only agt is passed on.
                if (body == null) {
                    handler.invoke(null, SdkFailure.fromThrowable(HttpException(response)))
                } else {
                    handler.invoke(body.agt, null)
                }
            }
        }
    }

    override fun response(code: String?, json: JSONObject) {
        ChatLogger.debug("[ReadMsgResend] code : $code json : ${json.toString()}")
        // The resend counter is reset only when the code equals "000". Any other code leaves it
        // unchanged.
        if ("000" == code) {
            (target as ChatPreferences).putInt("PREF_READMSG_RESEND_COUNT", 0)
        }
    }

    // Little-endian bytes of the used words, dropping trailing zero bytes of the last word.
    fun toBytes(): ByteArray {
        val wordArray = target as WordArray
        var last = wordArray.size
        var index = 0
        val bytes: ByteArray
        if (last == 0) {
            bytes = ByteArray(0)
        } else {
            last--
            var length = last * 8
            // The frame length is 8 bytes per full word plus the significant bytes of the last
            // word. For size 2 with words[1] = 0x1234 that is 8 + 2 = 10 bytes.
            var word = wordArray.words[last]
            while (word != 0L) {
                length++
                word = word ushr 8
            }
            bytes = ByteArray(length)
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            while (index < last) {
                buffer.putLong(wordArray.words[index])
                index++
            }
            word = wordArray.words[last]
            // This loop stops at the highest nonzero byte, so zero bytes below it are still
            // written. For example, 0x010000 gives the bytes 00 00 01.
            while (word != 0L) {
                buffer.put((0xffL and word).toByte())
                word = word ushr 8
            }
        }
        return bytes
    }

    override fun accept(client: Any?, completion: Any?) {
        val apiClient: BaseClient = client as ApiClient
        val source = completion as CompletionSource
        val binder = ResultBinder(source, 1)
        val proxy: BaseProxy = apiClient.getService() as ServiceProxy
        val request = target as ApiRequest
        Preconditions.checkNotNull(request)
        val parcel = proxy.obtainParcel()
        val marker = ParcelHelper.marker
        // The binder is written before the request, and the receiving side must read them in the
        // same order.
        parcel.writeStrongBinder(binder)
        ParcelHelper.writeParcelable(parcel, request)
        proxy.transact(parcel, 1)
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
            (target as ReedSolomonDelegate).decode(values, ecCount / divisor)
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
        val store = target as AccountStore
        val lock = store.lock
        lock.lock()
        try {
            store.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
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
