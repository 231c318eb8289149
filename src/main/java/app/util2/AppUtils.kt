/*
 * Gathers static helpers for string checks, header lookup, hashing, gzip-plus-Base64 packing,
 * external storage sizes, MQTT exception mapping, coroutine plumbing, ZXing bit-grid sampling and
 * an OkHttp auth header rewrite. The only shared state is the three LOG_ fields, which must be set
 * before writeLog or logException write anything. Both of those methods are synchronized on this
 * object, so concurrent callers append whole lines to the one log file.
 */
package app.util2

import android.os.Environment
import android.os.StatFs
import android.util.Base64
import com.google.zxing.NotFoundException
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.PerspectiveTransform
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import okhttp3.Request
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttSecurityException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.GZIPOutputStream

object AppUtils {
    @JvmField
    var LOG_HEADER = ""

    @JvmField
    var LOG_FILE_NAME = ""

    /**
     * Directory for the log file; mkdirs creates it on the first write if it is missing.
     */
    @JvmField
    var LOG_FOLDER_PATH = ""

    /**
     * Returns "" when the map is null or has no entry for key.
     */
    @JvmStatic
    fun getValueOrEmpty(
        key: String,
        headerParams: Map<String, String>?,
    ): String = headerParams?.get(key) ?: ""

    /**
     * Returns a [MessageDigest] looked up reflectively; `algorithm` holds the algorithm name written in reverse.
     *
     * @throws NoSuchAlgorithmException if the lookup fails.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun getMessageDigest(algorithm: String): MessageDigest =
        try {
            // getInstance is static, hence the null receiver; any failure in the lookup, the call
            // or the cast is rethrown as a new NoSuchAlgorithmException without the original
            // cause.
            MessageDigest::class.java.getDeclaredMethod("getInstance", String::class.java).invoke(null, algorithm.reversed()) as MessageDigest
        } catch (e: Exception) {
            throw NoSuchAlgorithmException()
        }

    /**
     * 로그 파일에 저장
     */
    @JvmStatic
    @Synchronized
    fun logException(e: Throwable?) {
        // A null throwable still produces a line: the header followed by ", " and an empty entry.
        run {
            val logs = ArrayList<String>()
            logs.add(
                if (e != null) {
                    val sw = StringWriter()
                    e.printStackTrace(PrintWriter(sw))
                    sw.toString()
                } else {
                    ""
                },
            )

            AppUtils.writeLog(logs)
        }
    }

    /**
     * 로그 파일에 저장
     */
    @JvmStatic
    @Synchronized
    fun writeLog(logs: ArrayList<String>) {
        // Both the file name and the header must be non-blank, so logging stays off until the
        // caller configures them.
        if (AppUtils.isBlank(LOG_FILE_NAME) || AppUtils.isBlank(LOG_HEADER.toString())) return
        val outputLog = StringBuffer()

        outputLog.append(LOG_HEADER)

        // Each entry is prefixed with ", ", so header "H" with entries ["a","b"] gives "H, a,
        // b\n".
        for (a in logs) {
            val log = ", $a"
            outputLog.append(log)
        }

        outputLog.append("\n")

        // Any failure in the folder, file or write steps is caught by the empty catch, so a log
        // write never throws to the caller.
        try {
            val rootFolder: File = File(LOG_FOLDER_PATH.toString())
            if (!rootFolder.exists()) rootFolder.mkdirs()

            val logFile = File(LOG_FOLDER_PATH.toString(), LOG_FILE_NAME)
            if (!logFile.exists()) logFile.createNewFile()

            // Append while the file stays within the limit, otherwise start over
            val maxVolume = 50 * 1024
            val fileVolume = logFile.length()
            val logWriter: FileWriter

            if (fileVolume + outputLog.length <= maxVolume) {
                logWriter = FileWriter(logFile, true)
            } else {
                logWriter = FileWriter(logFile)
            }

            logWriter.write(outputLog.toString())
            logWriter.flush()
            logWriter.close()
        } catch (e: Exception) {
        }
    }

    /**
     * null, "" and whitespace-only strings such as " \t" are blank; " a" is not, because the loop
     * returns false at the first non-whitespace char.
     */
    @JvmStatic
    fun isBlank(text: String?): Boolean {
        val strLen =
            if (text == null) {
                return true
            } else {
                text.length
            }
        if (strLen != 0) {
            for (i in 0 until strLen) {
                if (!Character.isWhitespace(text[i])) return false
            }
        }
        return true
    }

    @JvmStatic
    fun isEqual(
        str1: String?,
        str2: String?,
    ): Boolean {
        // Two nulls are equal, null against any non-null value is not, and otherwise strings
        // compare by content.
        if (str1 == null) {
            return str2 == null
        }
        return str1 == str2
    }

    /**
     * Returns null unless external storage is mounted, read-only included. Sizes are block counts
     * times block size, so a 4096-byte block size with 1000 available blocks gives 4096000
     * available bytes.
     */
    @JvmStatic
    fun getStorageStats(): StorageStats? {
        val state = Environment.getExternalStorageState()
        if (android.os.Environment.MEDIA_MOUNTED == state ||
            android.os.Environment.MEDIA_MOUNTED_READ_ONLY == state
        ) {
            val path = Environment.getExternalStorageDirectory()
            val stats =
                StorageStats().apply {
                    this.path = path
                }
            val stat = StatFs(path.absolutePath)
            val blockSize = stat.blockSize.toLong()
            val totalBlocks = stat.blockCount.toLong()
            val availableBlocks = stat.availableBlocks.toLong()
            stats.totalBytes = totalBlocks * blockSize
            stats.availableBytes = availableBlocks * blockSize
            return stats
        }
        return null
    }

    @JvmStatic
    fun isNotBlank(text: String?): Boolean = !AppUtils.isBlank(text)

    /**
     * Creates the coroutine for block with receiver but neither starts it nor routes it through a
     * dispatcher; the caller must resume the returned continuation, and the result goes to
     * completion.
     */
    @JvmStatic
    fun callSuspend(
        block: suspend Any?.() -> Any?,
        receiver: Any?,
        completion: Continuation<Any?>,
    ): Continuation<Unit> = block.createCoroutineUnintercepted(receiver, completion)

    /**
     * Authentication-failure and not-authorized codes map to MqttSecurityException, and every
     * other code gives a plain MqttException.
     */
    @JvmStatic
    fun createMqttException(reasonCode: Int): MqttException =
        when (reasonCode) {
            MqttException.REASON_CODE_FAILED_AUTHENTICATION.toInt(),
            MqttException.REASON_CODE_NOT_AUTHORIZED.toInt(),
            -> MqttSecurityException(reasonCode)
            else -> MqttException(reasonCode)
        }

    @JvmStatic
    fun sha1Hex(text: String?): String? =
        try {
            // Blank input, including null, gives null rather than the hash of an empty string; any
            // exception also yields null.
            if (isBlank(text)) {
                null
            } else {
                val md = MessageDigest.getInstance("SHA-1")
                md.update(text!!.toByteArray())
                val digest = md.digest()
                val sb = StringBuilder()
                for (i in digest.indices) {
                    // Each byte becomes two lowercase hex digits, negative bytes included, so the
                    // 20-byte SHA-1 digest gives 40 characters.
                    sb.append(String.format("%02x", digest[i]))
                }
                sb.toString()
            }
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun compressToBase64(text: String): String {
        var result = ""

        try {
            val originSize = text.length
            // The 4-byte little-endian prefix holds text.length in chars, not the encoded byte
            // length; for example, 300 chars gives the bytes 2C 01 00 00 ahead of the gzip data.
            val buffer = ByteBuffer.allocate(Integer.SIZE / java.lang.Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN).putInt(originSize).array()

            val os = ByteArrayOutputStream(text.length)
            val gzipOS = GZIPOutputStream(os)
            gzipOS.write(text.toByteArray())

            // The gzip stream must be closed before os is read, because closing writes the gzip
            // trailer.
            gzipOS.close()
            os.close()

            val compressedBytes = ByteArray(buffer.size + os.toByteArray().size)
            System.arraycopy(buffer, 0, compressedBytes, 0, buffer.size)
            System.arraycopy(os.toByteArray(), 0, compressedBytes, buffer.size, os.toByteArray().size)

            // URL_SAFE uses '-' and '_' and keeps padding and line breaks; on any exception the
            // method returns "".
            result = Base64.encodeToString(compressedBytes, Base64.URL_SAFE)
        } catch (e: Exception) {
        }

        return result
    }

    @JvmStatic
    fun Continuation<Any?>.intercept(): Continuation<Any?> {
        (this as? Continuation<Any?>)?.apply {
            // intercepted() wraps the continuation with the context's ContinuationInterceptor, if
            // there is one, so resumes go through that dispatcher.
            return intercepted()
        }
        return this
    }

    /**
     * Samples a dimensionX by dimensionY grid from image, row by row. Each cell centre (x+0.5,
     * y+0.5) is mapped through transform into image pixels, and that pixel's bit is copied into
     * the result. A non-positive dimension, a mapped end point more than one pixel outside the
     * image, or a failed read throws NotFoundException.
     */
    @JvmStatic
    @Throws(NotFoundException::class)
    fun sampleGrid(
        image: BitMatrix,
        dimensionX: Int,
        dimensionY: Int,
        transform: PerspectiveTransform,
    ): BitMatrix {
        if (dimensionX <= 0 || dimensionY <= 0) {
            throw NotFoundException.getNotFoundInstance()
        }
        val bits = BitMatrix(dimensionX, dimensionY)
        // Holds one row as interleaved x,y pairs; for dimensionX=3 and y=0 it starts as (0.5,0.5),
        // (1.5,0.5), (2.5,0.5).
        val points = FloatArray(2 * dimensionX)
        val sourceDimension = image.width
        for (y in 0 until dimensionY) {
            val max = points.size
            val iValue = y + 0.5f
            run {
                var x = 0
                while (x < max) {
                    points[x] = (x / 2) + 0.5f

                    points[x + 1] = iValue

                    x += 2
                }
            }

            transform.transformPoints(points)
            // Quick check to see if points transformed to something inside the image;
            // sufficient to check the endpoints
            var localAllOutside: Boolean = true
            var index = 0
            val length: Int = image.height
            // Walks from the first point while points sit exactly one pixel outside an edge,
            // clamping -1 to 0 and the width or height to the last index, and stops at the first
            // point already inside. With width 100, x=100 becomes 99, while x=101 throws.
            while (index < max && localAllOutside) {
                val x = points[index].toInt()
                val yValue = points[index + 1].toInt()
                if (x < -1 || x > sourceDimension || yValue < -1 || yValue > length) {
                    throw NotFoundException.getNotFoundInstance()
                }
                localAllOutside = false
                if (x == -1) {
                    points[index] = 0.0f
                    localAllOutside = true
                } else if (x == sourceDimension) {
                    points[index] = (sourceDimension - 1).toFloat()
                    localAllOutside = true
                }
                if (yValue == -1) {
                    points[index + 1] = 0.0f
                    localAllOutside = true
                } else if (yValue == length) {
                    points[index + 1] = (length - 1).toFloat()
                    localAllOutside = true
                }
                index += 2
            }
            var allOutside = true
            var backIndex = max - 2
            // Applies the same clamping from the last point backwards, so both ends of the row are
            // checked while middle points rely on the read below.
            while (backIndex >= 0 && allOutside) {
                val x = points[backIndex].toInt()
                val y2 = points[backIndex + 1].toInt()
                if (x < -1 || x > sourceDimension || y2 < -1 || y2 > length) {
                    throw NotFoundException.getNotFoundInstance()
                }
                allOutside = false
                if (x == -1) {
                    points[backIndex] = 0.0f
                    allOutside = true
                } else if (x == sourceDimension) {
                    points[backIndex] = (sourceDimension - 1).toFloat()
                    allOutside = true
                }
                if (y2 == -1) {
                    points[backIndex + 1] = 0.0f
                    allOutside = true
                } else if (y2 == length) {
                    points[backIndex + 1] = (length - 1).toFloat()
                    allOutside = true
                }
                backIndex -= 2
            }
            var x = 0
            while (x < max) {
                try {
                    // A middle point that lands off the image makes the read throw
                    // ArrayIndexOutOfBoundsException, which is reported as NotFoundException.
                    if (image.get(points[x].toInt(), points[x + 1].toInt())) {
                        // Black(-ish) pixel
                        bits.set(x / 2, y)
                    }
                } catch (e: ArrayIndexOutOfBoundsException) {
                    throw NotFoundException.getNotFoundInstance()
                }
                x += 2
            }
        }
        return bits
    }

    @JvmStatic
    fun Request.addAuthHeader(accessToken: String): Request =
        this
            .newBuilder()
            .apply {
                // Removing the header first leaves exactly one Authorization header, which
                // replaces any earlier token; the original Request is unchanged because newBuilder
                // builds a new one.
                removeHeader("Authorization")
                addHeader("Authorization", "Bearer $accessToken")
            }.build()
}
