/*
 * Groups unrelated helpers, most of them in the companion object: string preferences stored
 * encrypted with AES under a PBKDF2-derived key, a hand-written Base64 decoder those routines use,
 * image loading with EXIF-based rotation and saving to the shared gallery, clamping and range
 * helpers, and validation of topic strings that use '#' and '+' wildcards. Writes go
 * putEncryptedPref → encryptToHex → createKeySpec and getIv, and reads go getDecryptedPref →
 * decryptFromHex. Both preference methods lock on the AppHelpers class object. A stored value is
 * uppercase hex of a 16-byte salt followed by the ciphertext, so decryption reads its salt back
 * from the first 16 bytes.
 */
package app.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import androidx.work.Logger
import androidx.work.WorkRequest
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.EnqueueRunnable
import app.util2.AppUtils.isBlank
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Holds no state of its own; enqueueWork only works on an instance that is also a WorkManagerImpl,
 * and every other helper lives in the companion object.
 */
abstract class AppHelpers {

    /**
     * Wraps the single request in a list, builds a WorkContinuationImpl over it and hands an
     * EnqueueRunnable for it to the work task executor's background thread, so the method returns
     * without waiting for the enqueue to run.
     */
    fun enqueueWork(request: WorkRequest) {
        val requests = Collections.singletonList(request)
        // The receiver must be a WorkManagerImpl, or this cast throws ClassCastException.
        val workManager = this as WorkManagerImpl
        if (requests.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        val continuation = WorkContinuationImpl(workManager, requests)
        // When the continuation is already enqueued, nothing is scheduled and only its ids are
        // logged.
        if (!continuation.isEnqueued) {
            val runnable = EnqueueRunnable(continuation)
            workManager.workTaskExecutor.executeOnBackgroundThread(runnable)
        } else {
            Logger.get().warning(Logger.tagWithPrefix("WorkContinuationImpl"), "Already enqueued work ids (" + TextUtils.join(", ", continuation.ids) + ")")
        }
    }

    companion object {

        /**
         * Builds a Base64 string from characters of the literal and decodes it with decodeBase64
         * to get the IV bytes that both encryptToHex and decryptFromHex pass to the cipher; any
         * exception prints its stack trace and yields null.
         */
        fun getIv(): ByteArray? {
            try {
                val string: String = "AsAgAtA5A6AdAgABABACADAfAsAdAfAsAgAaAgA3A5A6=8=0"
                var s = ""
                // i runs 0, 2, 4 … 46, so every second character is taken, 24 characters in all.
                for (i in 0..46 step 2) s = StringBuilder(s).append(string.get(i))
                    .toString()
                return decodeBase64(s.toByteArray())
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Returns the password that both preference methods pass to the key derivation; it is
         * rebuilt from the same literal on each call, so it never changes between runs.
         */
        fun getKeyMaterial(): String {
            val string = "idnjfhncnsfuobcnt847y929o449u474w7j3h22aoddc98euk#%&&)*&^%#"
            var s = ""
            // i runs 0, 4, 8 … 56, so every fourth character is taken, 15 characters in all.
            for (i in 0..56 step 4) s = StringBuilder(s).append(string.get(i))
                .toString()
            return s
        }

        /**
         * Encrypts str2 and stores the hex result under key str in the "vkeyid_settings"
         * preferences, opened with mode 0 (private). It returns silently when the context is null
         * or str is blank, and every Throwable is swallowed, so the caller gets no sign of
         * failure.
         */
        fun putEncryptedPref(c: Context?, str: String?, str2: String?) {
            // Locks on the same class object as getDecryptedPref, so a write and a read in this
            // process never interleave.
            synchronized(AppHelpers::class.java) {
                if (isBlank("vkeyid_settings") || isBlank(str) || c == null) {
                    return
                }
                try {
                    val str3 = getKeyMaterial()
                    val secure = str2
                    // If encryption fails, including a null str2 hitting the !! in encryptToHex,
                    // ct is null; SharedPreferences treats putString with a null value as a
                    // removal, so the key is then deleted rather than kept.
                    val ct = encryptToHex(str3, secure)
                    val map: MutableMap<String?, String?> = HashMap<String?, String?>()
                    map[str] = ct
                    // apply() updates the in-memory preferences at once and writes to disk
                    // asynchronously.
                    c.getSharedPreferences("vkeyid_settings", 0).edit().apply { map.forEach { (k, v) -> putString(k, v) } }.apply()
                } catch (unused: Throwable) {
                }
            }
        }

        /**
         * Returns null for a null context, a blank key, a missing or blank stored value (the
         * default read is ""), or any failure in decryptFromHex, which itself returns null instead
         * of throwing.
         */
        fun getDecryptedPref(context: Context?, key: String?): String? {
            synchronized(AppHelpers::class.java) {
                var result: String? = null
                if (context == null || isBlank("vkeyid_settings") || isBlank(key)) {
                    return null
                }
                try {
                    val encryptedValue = context.getSharedPreferences("vkeyid_settings", 0)
                        .getString(key, "")
                    if (!isBlank(encryptedValue)) {
                        result = decryptFromHex(
                            getKeyMaterial(),
                            encryptedValue
                        )
                        return result
                    }
                } catch (unused: Throwable) {
                }
                return result
            }
        }

        /**
         * Derives a 128-bit AES key with PBKDF2WithHmacSHA1 from the password and a fresh random
         * 16-byte salt (10 iterations, via createKeySpec), encrypts with AES/CBC/PKCS5Padding
         * under the IV from getIv, and returns uppercase hex of salt followed by ciphertext. Any
         * exception, such as a null cleartext, a null IV making IvParameterSpec throw, or a
         * missing algorithm, returns null.
         */
        fun encryptToHex(key: String?, cleartext: String?): String? {
            try {
                val pbeKeySpec: PBEKeySpec = createKeySpec(key)
                val clear = cleartext!!.toByteArray()
                val ivBytes = getIv()
                val secretKeyFactory =
                    SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                val tmp = secretKeyFactory.generateSecret(pbeKeySpec)
                val secret = SecretKeySpec(tmp.encoded, "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, secret, IvParameterSpec(ivBytes))
                // The salt comes first so decryptFromHex can rebuild the same key. Example: a
                // 5-byte cleartext pads to one 16-byte block, so the buffer is 16 + 16 = 32 bytes
                // and the result is 64 hex characters.
                val outLength =
                    pbeKeySpec.salt.size + cipher.getOutputSize(clear.size)
                val outBuffer = ByteBuffer.allocate(outLength)
                outBuffer.put(pbeKeySpec.salt)
                cipher.doFinal(ByteBuffer.wrap(clear), outBuffer)
                val encrypted = outBuffer.array()
                val encryptedHex: String
                if (encrypted == null) {
                    encryptedHex = ""
                } else {
                    val hexChars = StringBuffer(encrypted.size * 2)
                    for (element in encrypted) {
                        // Each byte becomes its high nibble then its low nibble; `and 15` drops
                        // the sign extension of negative bytes. Example: byte 0xA7 is -89 as Int;
                        // -89 shr 4 is -6, and -6 and 15 is 10, giving 'A'; -89 and 15 is 7,
                        // giving "A7".
                        hexChars.append("0123456789ABCDEF"[element.toInt() shr 4 and 15])
                        hexChars.append("0123456789ABCDEF"[element.toInt() and 15])
                    }
                    encryptedHex = hexChars.toString()
                }
                return encryptedHex
            } catch (ignored: Exception) {
            }
            return null
        }

        /**
         * Reverses encryptToHex. It parses hex pairs into bytes, takes the first 16 as the salt,
         * keeps the password, iteration count and key length from createKeySpec but replaces its
         * random salt, and decrypts the rest with the same IV. Input of 16 bytes or fewer, bad
         * hex, a wrong key or bad padding all end in the catch and return null.
         */
        fun decryptFromHex(key: String?, encodedhex: String?): String? {
            try {
                val pbeKeySpec: PBEKeySpec = createKeySpec(key)
                // An odd-length string drops its final character, since length / 2 rounds down.
                val encoded = ByteArray(encodedhex!!.length / 2)
                var i = 0
                while (i < encoded.size) {
                    val str = encodedhex!!.substring(2 * i, 2 * i + 2)
                    // toInt(16) throws NumberFormatException on a non-hex pair. Values above 127
                    // wrap, so "FF" becomes 255 and then byte -1.
                    encoded[i] = str.toInt(16).toByte()
                    i++
                }
                val ivBytes = getIv()
                var clear: ByteArray? = null
                if (encoded.size > 16) {
                    val newPbeKeySpec: PBEKeySpec = PBEKeySpec(
                        pbeKeySpec.password,
                        Arrays.copyOf(encoded, 16),
                        pbeKeySpec.iterationCount,
                        pbeKeySpec.keyLength
                    )
                    val secretKeyFactory =
                        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    val tmp = secretKeyFactory.generateSecret(newPbeKeySpec)
                    val secret = SecretKeySpec(tmp.encoded, "AES")
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    cipher.init(Cipher.DECRYPT_MODE, secret, IvParameterSpec(ivBytes))
                    clear = cipher.doFinal(encoded, 16, encoded.size - 16)
                }
                if (clear == null) {
                    throw Exception()
                }
                val ret = String(clear)
                // Rejects the result if its bytes include 0–31 or 127. Byte is signed, so 127 is
                // the only value the second test can match, and the bytes of multi-byte UTF-8
                // characters are negative and pass.
                for (bs: Byte in ret.toByteArray()) {
                    if (bs.toInt() in 0..31 || bs.toInt() >= 127) {
                        return null
                    }
                }


                return ret
            } catch (ignored: Exception) {
            }
            return null
        }

        /**
         * Loads a class whose name is held Base64-encoded, creates it with its no-argument
         * constructor and calls its nextBytes(byte[]) through reflection to fill a 16-byte salt. A
         * null str, a class that can't be loaded or a failed call throws, which both callers
         * catch.
         */
        fun createKeySpec(str: String?): PBEKeySpec {
            var loadedClass = Class.forName(String(decodeBase64("amF2YS5zZWN1cml0eS5TZWN1cmVSYW5kb20=".toByteArray())!!))
            val iterator = loadedClass.newInstance()
            val byteArray = ByteArray(16)
            val method =  (loadedClass).getMethod(
                "nextBytes",
                byteArray::class.java
            )
            method.isAccessible = true
            method.invoke(iterator, byteArray)
            // The returned spec sets 10 PBKDF2 iterations and a 128-bit key length; decryptFromHex
            // copies these two values, so they must stay matched with existing stored data.
            return PBEKeySpec(str!!.toCharArray(), byteArray, 10, 128)
        }

        /**
         * Decodes the standard Base64 alphabet, skipping spaces, tabs, CR and LF. Any other symbol
         * returns null. Input shorter than 4 bytes returns an empty array even if it holds
         * symbols, since maxSize is then 0.
         */
        fun decodeBase64(data: ByteArray): ByteArray? {
            var length = data.size
            val maxSize = length / 4 * 3
            if (maxSize == 0) {
                return ByteArray(0)
            }
            val buffer = ByteArray(maxSize)
            var padding = 0
            // skip trailing whitespace and count the '=' padding at the end
            while (true) {
                // If every byte is whitespace or '=', length falls to 0 and data[-1] throws
                // ArrayIndexOutOfBoundsException.
                val last = data[length - 1].toInt()
                if (last != 10 && last != 13 && last != 32 && last != 9) {
                    if (last != 61) {
                        break
                    }
                    padding++
                }
                length--
            }
            var outIndex = 0
            var bits = 0
            var count = 0
            for (index in 0 until length) {
                var value = data[index].toInt()
                if (value == 10 || value == 13 || value == 32 || value == 9) {
                    continue
                }
                // Maps 'A'–'Z' to 0–25, 'a'–'z' to 26–51 (97 - 71 = 26) and '0'–'9' to 52–61 (48 +
                // 4 = 52); '+' is 62 and '/' is 63.
                if (value in 65..90) {
                    value -= 65
                } else if (value in 97..122) {
                    value -= 71
                } else if (value in 48..57) {
                    value += 4
                } else if (value == 43) {
                    value = 62
                } else {
                    if (value != 47) {
                        return null
                    }
                    value = 63
                }
                // bits is never reset. Each symbol shifts in 6 bits, so its low 24 bits always
                // hold the last four symbols, and only those bits are read when a full group of
                // four emits three bytes.
                bits = (bits shl 6) or value
                if (count % 4 == 3) {
                    buffer[outIndex] = ((bits and 0xff0000) shr 16).toByte()
                    buffer[outIndex + 1] = ((bits and 0xff00) shr 8).toByte()
                    buffer[outIndex + 2] = (bits and 0xff).toByte()
                    outIndex += 3
                }
                count++
            }
            // Leftover symbols are shifted up to a full 24 bits. Example: "TWE=" gives padding 1
            // and symbols 19, 22, 4, so bits is 0x13584; shifted left 6 it is 0x4D6100, which
            // emits 0x4D and 0x61, the two bytes of "Ma".
            if (padding > 0) {
                val shifted = bits shl (padding * 6)
                buffer[outIndex] = ((shifted and 0xff0000) shr 16).toByte()
                if (padding == 1) {
                    buffer[outIndex + 1] = ((shifted and 0xff00) shr 8).toByte()
                    outIndex += 2
                } else {
                    outIndex += 1
                }
            }
            val result = ByteArray(outIndex)
            System.arraycopy(buffer, 0, result, 0, outIndex)
            return result
        }

        /**
         * Clamps d into [0, maxdVal]; a negative maxdVal throws. Example: (-2.0, 5.0) gives 0.0
         * and (7.0, 5.0) gives 5.0. A NaN d fails both comparisons and is returned as NaN.
         */
        fun clampDouble(d: Double, maxdVal: Double): Double {
            val mindVal = 0.0
            if (mindVal > maxdVal) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxdVal + " is less than minimum " + mindVal + '.')
            } else if (d < mindVal) {
                return mindVal
            } else {
                return if (d > maxdVal) maxdVal else d
            }
        }

        /**
         * Same rule as clampDouble for Float: (7f, 5f) gives 5f, and a negative maximum throws.
         */
        fun clampFloat(d: Float, maxdVal: Float): Float {
            val mindVal = 0.0f
            if (mindVal > maxdVal) {
                throw java.lang.IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxdVal + " is less than minimum " + mindVal + '.')
            } else if (d < mindVal) {
                return mindVal
            } else {
                return if (d > maxdVal) maxdVal else d
            }
        }

        /**
         * Returns null when openFileDescriptor returns null or the image doesn't decode. If reading
         * the orientation throws IOException, the unrotated image is returned.
         */
        fun loadRotatedBitmap(fragmentActivity: FragmentActivity, uri: Uri): Bitmap? {
            val parcelFileDescriptor =
                fragmentActivity.contentResolver.openFileDescriptor(uri, "r")
            if (parcelFileDescriptor != null) {
                val fileDescriptor = parcelFileDescriptor.fileDescriptor
                // When decodeFileDescriptor returns null, the descriptor is closed before
                // returning null.
                val image: Bitmap = fileDescriptor.let {
                    BitmapFactory.decodeFileDescriptor(
                        it
                    )
                } ?: run {
                    parcelFileDescriptor.close()
                    return null
                }
                try {
                    val fileDescriptor2 = fileDescriptor
                    val exifInterface = ExifInterface(fileDescriptor2)
                    val orientationAttribute: String? = exifInterface.getAttribute("Orientation")
                    var orientation = 0
                    if (orientationAttribute != null) {
                        try {
                            orientation = orientationAttribute.toInt()
                        } catch (unused: NumberFormatException) {
                        }
                    }
                    // EXIF orientation 3 rotates 180°, 6 rotates 90° and 8 rotates 270°. Any other
                    // value, including 0 from a missing or unparsable attribute, returns the
                    // decoded bitmap unchanged. A rotated result is a new bitmap and the decoded
                    // one is left as is.
                    val rotated = if (orientation == 3) {
                        val matrix = Matrix()
                        matrix.postRotate(180.0f)
                        Bitmap.createBitmap(
                            image,
                            0,
                            0,
                            image.width,
                            image.height,
                            matrix,
                            true
                        )
                    } else if (orientation == 6) {
                        val matrix2 = Matrix()
                        matrix2.postRotate(90.0f)
                        Bitmap.createBitmap(
                            image,
                            0,
                            0,
                            image.width,
                            image.height,
                            matrix2,
                            true
                        )
                    } else if (orientation != 8) {
                        image
                    } else {
                        val matrix3 = Matrix()
                        matrix3.postRotate(270.0f)
                        Bitmap.createBitmap(
                            image,
                            0,
                            0,
                            image.width,
                            image.height,
                            matrix3,
                            true
                        )
                    }
                    parcelFileDescriptor.close()
                    return rotated
                } catch (unused: IOException) {
                    parcelFileDescriptor.close()
                    return image
                }
            }
            return null
        }

        /**
         * Writes the bitmap as JPEG into the shared image collection and returns its content Uri,
         * or null on failure. From API 29 it inserts a MediaStore row under Pictures and streams
         * the JPEG to it; older versions go through insertImage and then trigger a media scan of
         * the file path.
         */
        fun saveBitmapToGallery(bitmap: Bitmap, context: Context, fileName: String?): Uri? {
            if (Build.VERSION.SDK_INT >= 29) {
                return try {
                    val contentResolver = context.contentResolver
                    val contentValues = ContentValues().apply {
                        put(
                            MediaStore.Images.Media.DISPLAY_NAME,
                            fileName?.takeUnless { it.isEmpty() }
                                ?: "${System.currentTimeMillis()}.jpg"
                        )
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                    // A null insert result fails the !! below, and the catch turns that into a
                    // null return.
                    val uri = contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues
                    )
                    contentResolver.openOutputStream(uri!!)!!.use {
                        // Quality 100 is the highest JPEG setting.
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            it
                        )
                    }
                    uri
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Reached only below API 29, because the branch above always returns. If insertImage
            // returns null, Uri.parse throws NullPointerException and the method returns null.
            val insertedUri: Uri =
                try {
                    Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            context.contentResolver, bitmap,
                            System.currentTimeMillis().toString(), context.applicationInfo
                                .loadLabel(context.packageManager).toString() + "-image"
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            if (insertedUri != null) {
                try {
                    val cursor = context.contentResolver.query(insertedUri, null, null, null, null)
                    val path: String? = if (cursor != null) {
                        // The result of moveToNext is ignored; on an empty cursor or a missing
                        // DATA column (index -1), getString throws and the catch skips the scan.
                        cursor.moveToNext()
                        val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        cursor.getString(columnIndex)

                    } else {
                        null
                    }
                    cursor?.close()
                    if (path != null) {
                        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
                    } else {
                        Toast.makeText(context, "not found file path!", Toast.LENGTH_SHORT)
                            .show()
                        // This exception is caught just below, so the toast is the only visible
                        // effect and insertedUri is still returned.
                        throw NullPointerException()
                    }
                } catch (ignored: java.lang.Exception) {
                }
            }
            return insertedUri
        }

        fun progressionWithStep(progression: IntProgression, step: Int): IntProgression {
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: " + step + '.')
            } else {
                // Keeps first and last and uses the given step size, with a sign that follows
                // the current step. A current step of -1 with step 3 gives -3, and one of 0 also
                // gives a negative step.
                val currentStep = progression.step
                val first = progression.first
                val last = progression.last
                val dValue: Int
                if (currentStep <= 0) {
                    dValue = -step
                } else {
                    dValue = step
                }
                // fromClosedRange keeps first but moves last to the last value the new step can
                // reach. Example: 1..10 with step 4 gives 1, 5, 9; 10 downTo 1 with step 4 gives
                // 10, 6, 2.
                return IntProgression.fromClosedRange(first, last, dValue)
            }
        }

        /**
         * Clamps i into [0, maxiVal]; a negative maxiVal throws IllegalArgumentException. Example:
         * (-3, 10) gives 0 and (12, 10) gives 10.
         */
        fun clampInt(i: Int, maxiVal: Int): Int {
            if (maxiVal < 0) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxiVal + " is less than minimum 0.")
            } else if (i < 0) {
                return 0
            } else {
                return if (i > maxiVal) maxiVal else i
            }
        }

        // Range from `from` up to but excluding `to`; empty when `to` is Int.MIN_VALUE
        fun createIntRange(from: Int, to: Int): IntRange {
            // to - 1 would overflow at Int.MIN_VALUE, so that case returns IntRange.EMPTY instead.
            // (2, 5) gives IntRange(2, 4).
            if (to <= Int.MIN_VALUE) return IntRange.EMPTY
            // When from ≥ to the range is empty. Example: (5, 5) gives 5..4.
            return IntRange(from, to - 1)
        }

        /**
         * Throws IllegalArgumentException unless the topic's UTF-8 length is 1 to 65535 bytes.
         * With wildcards allowed, "#" or "+" alone passes; otherwise at most one '#' is allowed
         * and only as a trailing "/#", and each '+' must have '/' or a string end on both sides.
         * Without wildcards, any '#' or '+' is rejected. Example: "a/+/b" and "a/b/#" pass, while
         * "a+/b" and "a/#/b" throw.
         */
        fun validateTopic(topic: String, allowWildCards: Boolean) {
            val topicBytes: ByteArray
            try {
                topicBytes = topic.toByteArray(charset("UTF-8"))
            } catch (uee: UnsupportedEncodingException) {
                throw IllegalStateException(uee.message)
            }
            val len = topicBytes.size
            val MIN_TOPIC_LEN = 1
            val MAX_TOPIC_LEN = 65535
            if (len < MIN_TOPIC_LEN || len > MAX_TOPIC_LEN) {
                throw IllegalArgumentException(
                    java.lang.String.format(
                        "Invalid topic length, should be in range[%d, %d]!",
                        MIN_TOPIC_LEN, MAX_TOPIC_LEN,
                    )
                )
            }
            if (allowWildCards) {
                val SINGLE_LEVEL = "+"
                val MULTI_LEVEL = "#"
                val multipleWildcards = arrayOf(MULTI_LEVEL, SINGLE_LEVEL)
                if (multipleWildcards.any { it == topic }) {
                    return
                }
                if (java.lang.String.valueOf(topic)!!
                        .length != 0 && java.lang.String.valueOf(
                        MULTI_LEVEL
                    )!!.length != 0
                ) {
                    var cnt = 0
                    var idx: Int = topic.indexOf(MULTI_LEVEL)
                    while (idx >= 0) {
                        cnt++
                        idx = topic.indexOf(MULTI_LEVEL, idx + 1)
                    }
                    // Example: "a/#/#" has two '#' and "ab#" has one not after a slash; both
                    // throw.
                    if (cnt > 1 || cnt > 0 && !topic.endsWith("/" + MULTI_LEVEL)) {
                        throw IllegalArgumentException("Invalid usage of multi-level wildcard in topic string: $topic")
                    }
                    val singleChar = SINGLE_LEVEL.get(0)
                    val slashChar = '/'

                    var slIndex: Int = 0
                    while (slIndex < topic.length) {
                        val prevChar = (if (slIndex - 1 >= 0) topic.get(slIndex - 1) else '\u0000')
                        val nextChar =
                            (if (slIndex + 1 < topic.length) topic.get(slIndex + 1) else '\u0000')
                        if (topic.get(slIndex) == singleChar && (prevChar != slashChar && prevChar != '\u0000' || nextChar != slashChar && nextChar != '\u0000')) {
                            throw IllegalArgumentException("Invalid usage of single-level wildcard in topic string '$topic'!")
                        }
                        slIndex++
                    }
                }
            } else {
                require(
                    !containsAny(
                        arrayOf(
                            "#",
                            "+"
                        ), topic
                    )
                ) { "The topic name MUST NOT contain any wildcard characters (#+)" }
            }
        }

        /**
         * Returns true if any of the strings occurs anywhere in the topic; for '#' and '+',
         * ignoring case has no effect on the result.
         */
        private fun containsAny(wcards: Array<String>, topic: String): Boolean {
            fun contains(topic: String, any: String, ignoreCase: Boolean): Boolean =
                (topic as CharSequence).indexOf(
                    any, ignoreCase = ignoreCase
                ) >= 0

            return wcards.any { w ->
                contains(
                    topic,
                    w, ignoreCase = true
                )
            }
        }

    }
}
