/*
 * Maps a numeric type to a fixed message string: type 0 gives one text, and every other value
 * gives the other.
 */
package app.ui

class ErrorMessage(val type: Int) : Function0<String> {

    override fun invoke(): String {
        return when (type) {
            0 -> "targetUrl 없음"
            else -> "챗봇 도메인이 잘못 되었습니다."
        }
    }

    companion object {
        val MISSING_TARGET_URL = ErrorMessage(0)
        val INVALID_DOMAIN = ErrorMessage(1)
    }
}
