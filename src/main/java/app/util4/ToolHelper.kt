/*
 * Type-coded helper that implements several unrelated callback interfaces. The type passed at
 * construction decides what construct, initialize and toString do. The companion adds hex and
 * UTF-8 conversions to okio ByteString, and the remaining callbacks return fixed values or do
 * nothing.
 */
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
import java.util.TreeMap
import java.util.TreeSet
import okhttp3.logging.HttpLoggingInterceptor
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import org.json.JSONObject
import okhttp3.internal.platform.Platform
import com.google.firebase.inject.Provider
import com.google.android.material.internal.ViewUtils
import util.bytes.decodeHexDigit

class ToolHelper(val type: Int) : Provider<Any>, HttpLoggingInterceptor.Logger,
    ObjectConstructor<Any>, Consumer<Any?>, MenuPresenter.Callback {

    /**
     * The handler is ignored; this constructor always uses type 25.
     */
    constructor(handler: LogFileHandler) : this(25)

    companion object {
        var sharedInstance: ToolHelper? = null
        var serviceHolder: TaggedHandler? = null


        fun hexToBytes(s: String): ByteString {
            val len = s.length
            // An odd length cannot form whole bytes, so it is rejected with the input in the
            // message.
            if (len % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $s")
            } else {
                val result = ByteArray(len / 2)

                for(i in 0 until len step 2) {
                    val d1 = decodeHexDigit(s[i])
                    val d0 = decodeHexDigit(s[i + 1])
                    // The first digit goes into the upper four bits. For digit values 15 and 15
                    // the sum is 255, which toByte stores as -1.
                    result[i / 2] = ((d1 shl 4) + d0).toByte()
                }

                return ByteString.of(*result)
            }
        }

        fun encodeUtf8(s: String): ByteString {
            // Wraps the string's UTF-8 bytes, so each non-ASCII character takes more than one
            // byte.
            val data = ByteString.of(*s.toByteArray(Charsets.UTF_8))
            data.utf8()
            return data
        }
    }

    override fun accept(`object`: Any?) {
    }

    fun initialize(retriever: MediaMetadataRetriever, `object`: Any?) {
        // Type 1 expects an AssetFileDescriptor and passes its offset and length, so only that
        // slice is read. Every other type expects a ParcelFileDescriptor, and an object of the
        // wrong type throws ClassCastException.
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
        // Returning false tells the menu framework that this callback did not handle the submenu.
        return false
    }

    override fun log(message: String) {
        // Forwards each HTTP log line to OkHttp's platform logger.
        Platform.get().log(message)
    }

    override fun construct(): Any {
        // Type 19 gives a TreeSet, and any type other than 19 or 20 gives a TreeMap. Both need
        // mutually comparable entries, or an insert throws ClassCastException.
        return when (type) {
            19 -> TreeSet<Any>()
            20 -> ArrayList<Any>()
            else -> TreeMap<Any, Any>()
        }
    }



    override fun toString(): String {
        // Only type 24 gets the fixed name; every other type uses Object's default.
        return if (type != 24) super.toString() else "EmptyConsumer"
    }

}
