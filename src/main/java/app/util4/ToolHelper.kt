package app.util4

import android.content.res.AssetFileDescriptor
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.view.View
import app.core.TaggedHandler
import app.log.LogFileHandler
import app.util2.AppUtils
import okio.ByteString
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService
import com.alipay.tscenter.biz.rpc.report.general.DataReportService
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.google.android.material.tabs.TabLayout
import com.google.gson.internal.ObjectConstructor
import io.reactivex.functions.Consumer
import device.DeviceReportResult
import java.util.TreeMap
import java.util.TreeSet
import okhttp3.logging.HttpLoggingInterceptor
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import org.json.JSONObject
import okhttp3.internal.platform.Platform
import report.ApiLogRecord
import com.google.firebase.inject.Provider
import tabs.TabItemView
import task.TypedRunnable
import com.google.android.material.internal.ViewUtils
import util.bytes.decodeHexDigit

/**
 * The type code picks the behaviour of initialize, construct and toString, which branch on it; the
 * other overrides ignore it.
 */
class ToolHelper(val type: Int) : Provider<Any>, HttpLoggingInterceptor.Logger,
    ObjectConstructor<Any>, Consumer<Any?>, MenuPresenter.Callback {

    /**
     * The handler is not kept; this form always builds an instance with type 25.
     */
    constructor(handler: LogFileHandler) : this(25)

    companion object {
        var sharedInstance: ToolHelper? = null
        var serviceHolder: TaggedHandler? = null

        // Gives the rectangle the tab indicator should cover for one tab view; a null view gives
        // an empty rectangle at the origin.
        fun getIndicatorBounds(
            layout: TabLayout,
            view: View?
        ): RectF {
            if (view == null) {
                return RectF()
            }
            // When the indicator is not full width, it hugs the tab content centred on the view
            // but is never narrower than 24dp. Example: content 10px wide at density 2 becomes
            // 48px, so a view spanning 100..200 gives left 126 and right 174.
            if (!layout.isTabIndicatorFullWidth && view is TabItemView) {
                val contentWidth = view.contentWidth
                val contentHeight = view.contentHeight
                val minWidth = ViewUtils.dpToPx(view.context, 24).toInt()
                val width = if (contentWidth < minWidth) minWidth else contentWidth
                val centerX = (view.right + view.left) / 2
                val centerY = (view.bottom + view.top) / 2
                val halfWidth = width / 2
                // Halving uses integer division, so an odd content height of 11 gives a box only
                // 10 pixels tall.
                val top = centerY - contentHeight / 2
                val bottom = centerY + contentHeight / 2
                return RectF((centerX - halfWidth).toFloat(), top.toFloat(), (halfWidth + centerX).toFloat(), bottom.toFloat())
            }
            return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
        }

        // Each pair of characters becomes one byte, high digit first: "0aff" gives 0x0a, 0xff. An
        // odd length throws IllegalArgumentException before any character is read.
        fun hexToBytes(s: String): ByteString {
            val len = s.length
            if (len % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $s")
            } else {
                val result = ByteArray(len / 2)

                for(i in 0 until len step 2) {
                    val d1 = decodeHexDigit(s[i])
                    val d0 = decodeHexDigit(s[i + 1])
                    result[i / 2] = ((d1 shl 4) + d0).toByte()
                }

                return ByteString.of(*result)
            }
        }

        // Keeps the source string on the result alongside its UTF-8 bytes.
        fun encodeUtf8(s: String): ByteString {
            val data = ByteString.of(*s.toByteArray(Charsets.UTF_8))
            data.utf8()
            return data
        }
    }

    override fun accept(`object`: Any?) {
    }

    /**
     * Type 1 expects an AssetFileDescriptor and reads only its offset and length slice. Any other
     * type expects a ParcelFileDescriptor and reads the whole descriptor. Any other object throws
     * ClassCastException.
     */
    fun initialize(retriever: MediaMetadataRetriever, `object`: Any?) {
        when (this.type) {
            1 -> {
                val assetFileDescriptor = `object` as AssetFileDescriptor
                retriever.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
            }
            else -> {
                val fd = `object` as ParcelFileDescriptor
                retriever.setDataSource(fd.fileDescriptor)
            }
        }
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
    }

    fun createList(): Any {
        return ArrayList<Any>()
    }

    override fun get(): Any {
        return "com.google.android.datatransport.events"
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        return false
    }

    override fun log(message: String) {
        Platform.get().log(message)
    }

    override fun construct(): Any {
        // Type 19 gives a TreeSet, type 20 an ArrayList, and every other type a TreeMap.
        return when (type) {
            19 -> TreeSet<Any>()
            20 -> ArrayList<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    /**
     * Moves the drawable's left and right edges from the first view's indicator towards the
     * second's by fraction f, keeping its top and bottom. Example: left 100 moving to 200 at f
     * 0.25 gives 125. At f 0 the edges match the first view, and at f 1 they match the second.
     */
    fun animateIndicator(
        layout: TabLayout,
        view: View?,
        view2: View?,
        f: Float,
        drawable: Drawable
    ) {
        val bounds = getIndicatorBounds(layout, view)
        val bounds2 = getIndicatorBounds(layout, view2)

        val left = bounds.left.toInt()
        val left2 = bounds2.left.toInt()
        val newLeft = Math.round((left2 - left) * f) + left
        val top = drawable.bounds.top
        val right = bounds.right.toInt()

        drawable.setBounds(newLeft, top, Math.round(f * (bounds2.right.toInt() - right)) + right, drawable.bounds.bottom)
    }

    /**
     * Throws NullPointerException if serviceHolder is unset. Returns true only when the log is not
     * blank, a primary service exists, and its reply JSON has success true.
     */
    fun uploadLog(log: String): Boolean {
        val holder = serviceHolder!!
        val blank = AppUtils.isBlank(log)
        var success = false
        if (!blank) {
            val service = holder.primaryService as BugTrackMessageService?
            if (service != null) {
                var response: String? = null
                try {
                    response = service.logCollect(AppUtils.compressToBase64(log))
                } catch (e: Throwable) {
                    // A failed upload is treated as no response.
                }

                if (!AppUtils.isBlank(response)) {
                    success = JSONObject(response).get("success") as Boolean
                }
            }
        }

        return success
    }

    override fun toString(): String {
        return if (type != 24) super.toString() else "EmptyConsumer"
    }

    /**
     * Throws NullPointerException if serviceHolder is unset. The reply is read back from the
     * shared TaggedHandler.lastReport rather than from a return value.
     */
    fun reportDeviceData(report: ApiLogRecord): DeviceReportResult? {
        val request = DataReportRequest()
        request.os = report.os as String?
        request.rpcVersion = report.rpcVersion as String?
        request.bizType = "1"

        val bizData = HashMap<String, String>()
        request.bizData = bizData
        request.bizData["apdid"] = report.apdid as String?
        request.bizData["apdidToken"] = report.apdidToken as String?
        request.bizData["umidToken"] = report.umidToken as String?
        request.bizData["dynamicKey"] = report.dynamicKey as String?

        request.deviceData = report.deviceData as Map<String, String>?
        val holder = serviceHolder!!
        val rpcService = holder.secondaryService as DataReportService?
        if (rpcService != null) {
            // Cleared before the thread starts so a previous report is not taken as this one's
            // reply.
            TaggedHandler.lastReport = null

            val thread = Thread(
                TypedRunnable(
                    29,
                    holder,
                    request
                )
            )
            thread.start()

            // Waits up to five minutes for the report thread to deliver a result.
            var timeout = 300000
            while (TaggedHandler.lastReport == null && timeout >= 0) {
                Thread.sleep(50L)
                timeout -= 50
            }
        }
        // If the wait ends without a report, this is null and the method returns null instead of a
        // failed wrapper.
        val result: DataReportResult? = TaggedHandler.lastReport

        val resultWrapper = DeviceReportResult()
        // These defaults remain for a reply without resultData: success false plus empty code and
        // degrade strings.
        resultWrapper.success = false
        resultWrapper.resultCode = ""
        resultWrapper.apseDegrade = ""

        if (result != null) {
            resultWrapper.success = result.success
            resultWrapper.resultCode = result.resultCode
            val resultData: Map<String, String>? = result.resultData
            if (resultData != null) {
                resultWrapper.apdid = resultData["apdid"]
                resultWrapper.apdidToken = resultData["apdidToken"]
                resultWrapper.dynamicKey = resultData["dynamicKey"]
                resultWrapper.timeInterval = resultData["timeInterval"]
                resultWrapper.webrtcUrl = resultData["webrtcUrl"]
                resultWrapper.extraData = ""

                // Only the characters at positions 0 and 2 are read: "1,0" sets primary "1" and
                // secondary "0". A one-character value sets only the primary.
                val drmSwitch = resultData["drmSwitch"]
                if (AppUtils.isNotBlank(drmSwitch)) {
                    val drmSwitchValue = drmSwitch

                    if (drmSwitchValue!!.length > 0) {
                        resultWrapper.drmSwitchPrimary = drmSwitchValue[0].toString() + ""
                    }

                    if (drmSwitchValue.length >= 3) {
                        resultWrapper.drmSwitchSecondary = drmSwitchValue[2].toString() + ""
                    }
                }

                // apseDegrade keeps its empty default unless the key is present.
                if (resultData.containsKey("apse_degrade")) {
                    resultWrapper.apseDegrade = resultData["apse_degrade"]
                }
            }

            return resultWrapper
        }

        return null
    }
}
