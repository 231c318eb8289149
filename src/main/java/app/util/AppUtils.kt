/*
 * Groups static helpers for text layout, logging, text spacing, URI checks, Kakao API error
 * conversion and hex formatting, exposed to Java as statics. The class itself is abstract and
 * declares compare-and-set and waiter operations on AbstractFuture, which a subclass must supply.
 */
package app.util

import android.content.Context
import android.icu.text.DecimalFormatSymbols
import android.net.Uri
import android.os.Build
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ActionMode
import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.util.Preconditions
import androidx.work.impl.utils.futures.AbstractFuture
import app.actionmode.WrappedActionCallback
import com.kakao.sdk.common.util.KakaoJson
import app.webbridge.IntroHolder
import android.text.TextUtils
import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import com.kakao.sdk.common.model.ApiErrorResponse
import retrofit2.HttpException
import java.util.Locale

// 텍스트 배치, 로그, API 오류 변환 등 정적 유틸과 AbstractFuture 원자 연산 헬퍼.
abstract class AppUtils {

    abstract fun clearWaiterThread(waiter: Any, thread: Thread?)
    abstract fun setWaiterNext(waiter: Any, next: Any?)

    abstract fun casListeners(future: AbstractFuture<*>, expected: Any?, update: Any?): Boolean
    abstract fun casWaiters(future: AbstractFuture<*>, expected: Any?, update: Any?): Boolean
    abstract fun casValue(future: AbstractFuture<*>, expected: Any?, update: Any?): Boolean

    companion object {

        @JvmStatic
        @Synchronized
        fun reportUmid(context: Context?, umid: String?) {
            // Does nothing without a context. Otherwise it writes the AppHelpers.encryptToHex
            // result under umidtk in mode-0 shared preferences and swallows any failure. Calls are
            // synchronized on the companion.
            if (!TextUtils.isEmpty("xxxwww_v2") && !TextUtils.isEmpty("umidtk") && context != null) {
                try {
                    val encrypted = AppHelpers.encryptToHex(AppHelpers.getKeyMaterial(), umid)
                    val map = HashMap<String, Any?>()
                    map["umidtk"] = encrypted
                    context.getSharedPreferences("xxxwww_v2", 0).edit().apply { map.forEach { (k, v) -> putString(k, v as String?) } }.apply()
                } catch (th: Throwable) {
                    // 저장 실패는 무시한다.
                }
            }
        }

        @JvmStatic
        fun logDebug(tag: String, format: String, arg: Any?) {
            // Tags get the TRuntime. prefix, and level 3 is DEBUG, so the format string is
            // expanded only when debug logging is enabled for that tag.
            val fullTag = "TRuntime.$tag"
            if (Log.isLoggable(fullTag, 3)) {
                Log.d(fullTag, String.format(format, arg))
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String, e: Exception) {
            val fullTag = "TRuntime.$tag"
            if (Log.isLoggable(fullTag, 6)) {
                Log.e(fullTag, message, e)
            }
        }

        @JvmStatic
        fun createTextLayoutParams(view: TextView): PrecomputedTextCompat.Params {
            val sdk = Build.VERSION.SDK_INT
            // From API 28 the view supplies its own metrics params. Below that they are rebuilt
            // from a copy of its paint, its break strategy, its hyphenation and a direction
            // heuristic.
            if (sdk >= 28) {
                return PrecomputedTextCompat.Params(view.textMetricsParams)
            }
            val paint = TextPaint(view.paint)
            val breakStrategy = view.breakStrategy
            val hyphenationFrequency = view.hyphenationFrequency
            val heuristic: TextDirectionHeuristic
            if (view.transformationMethod is PasswordTransformationMethod) {
                heuristic = TextDirectionHeuristics.LTR
            } else if (sdk >= 28 && (view.inputType and 0xf) == 3) {
                val directionality = Character.getDirectionality(
                    DecimalFormatSymbols.getInstance(view.textLocale).digitStrings[0].codePointAt(0)
                )
                heuristic = if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    TextDirectionHeuristics.LTR
                } else {
                    TextDirectionHeuristics.RTL
                }
            } else {
                val isRtl = view.layoutDirection == 1
                // Values 2 to 7 are View's explicit text-direction constants. Anything else falls
                // back to first-strong resolution biased by layout direction, where 1 means right
                // to left.
                heuristic = when (view.textDirection) {
                    2 -> TextDirectionHeuristics.ANYRTL_LTR
                    3 -> TextDirectionHeuristics.LTR
                    4 -> TextDirectionHeuristics.RTL
                    5 -> TextDirectionHeuristics.LOCALE
                    6 -> TextDirectionHeuristics.FIRSTSTRONG_LTR
                    7 -> TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else -> if (isRtl) TextDirectionHeuristics.FIRSTSTRONG_RTL else TextDirectionHeuristics.FIRSTSTRONG_LTR
                }
            }
            return PrecomputedTextCompat.Params.Builder(paint).setTextDirection(heuristic).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build()
        }

        @JvmStatic
        fun isAtLeastAndroid12(): Boolean {
            // API 31 is Android 12. An older SDK counts only as a preview build whose codename
            // sorts at or after S, so codename S gives true, R gives false, and a release build
            // (REL) gives false.
            if (Build.VERSION.SDK_INT < 31) {
                val codename: String = Build.VERSION.CODENAME
                if (codename.equals("REL")) return false
                val i = codename.compareTo("S")
                return i >= 0
            } else {
                return true
            }
        }

        @JvmStatic
        fun setFirstLineTopSpacing(textView: TextView, spacing: Int) {
            Preconditions.checkArgumentNonnegative(spacing)
            if (Build.VERSION.SDK_INT >= 28) {
                textView.setFirstBaselineToTopHeight(spacing)
                return
            }
            // Below API 28 the top metric is negative, so the padding is spacing plus top: spacing
            // 20 with top -15 gives 5 px of top padding, and a spacing of 15 or less leaves the
            // padding untouched.
            val fontMetricsInt = textView.paint.fontMetricsInt
            val top = if (textView.includeFontPadding) fontMetricsInt.top else fontMetricsInt.ascent
            if (spacing <= Math.abs(top)) return
            textView.setPadding(textView.paddingLeft, spacing + top, textView.paddingRight, textView.paddingBottom)
        }

        @JvmStatic
        fun isMediaContentUri(uri: Uri?): Boolean {
            val scheme = uri?.scheme
            val isContent = scheme != null && scheme == "content"
            val authority = uri?.authority
            val isMedia = authority != null && authority == "media"
            return isContent && isMedia
        }

        @JvmStatic
        fun toApiError(th: Throwable): Throwable {
            var result = th
            try {
                // For an HttpException the error body is parsed as ApiErrorResponse and its code
                // re-parsed as an ApiErrorCause, defaulting to Unknown, and the HTTP status is
                // kept. A missing body or a parse failure returns that thrown error instead, and
                // other throwables come back unchanged.
                if (th is HttpException) {
                    val body = th.response()?.errorBody()?.string()
                    val response = KakaoJson.fromJson(body!!, ApiErrorResponse::class.java)
                    val cause = KakaoJson.fromJson("${response.code}", ApiErrorCause::class.java) ?: ApiErrorCause.Unknown
                    return ApiError(th.code(), cause, response)
                }
            } catch (e: Throwable) {
                // 변환 중 난 오류를 그대로 돌려준다.
                result = e
            }
            return result
        }

        @JvmStatic
        fun setLastLineBottomSpacing(v: TextView, spacingAfter: Int) {
            Preconditions.checkArgumentNonnegative(spacingAfter)
            val fontMetricsInt = v.paint.fontMetricsInt
            // The bottom metric is positive, so the padding is the shortfall: spacingAfter 20 with
            // a descent of 5 gives 15 px of bottom padding, and a value of 5 or less changes
            // nothing.
            val bottom: Int = if (v.includeFontPadding) {
                fontMetricsInt.bottom
            } else {
                fontMetricsInt.descent
            }
            if (spacingAfter <= Math.abs(bottom)) return
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, spacingAfter - bottom)
        }

        @JvmStatic
        fun wrapActionCallback(callback: ActionMode.Callback?, view: TextView): ActionMode.Callback? {
            // On API 27 and below a non-null callback is wrapped once; an already wrapped
            // callback, null, and every callback on newer versions pass through.
            if (Build.VERSION.SDK_INT <= 27 && callback !is WrappedActionCallback && callback != null) {
                return WrappedActionCallback(callback, view)
            }
            return callback
        }

        @JvmStatic
        fun toHex(bytes: ByteArray): String {
            val sb = StringBuilder()
            for (b in bytes) {
                // Masking maps a signed byte to 0 to 255, and single digits get a leading zero, so
                // -1 becomes FF and 10 becomes 0A; an empty array gives an empty string.
                val value = b.toInt() and 255
                val str = Integer.toHexString(value).uppercase(Locale.getDefault())
                if (str.length == 1) {
                    sb.append("0")
                }
                sb.append(str)
                sb.append("")
            }
            return sb.toString()
        }
    }
}
