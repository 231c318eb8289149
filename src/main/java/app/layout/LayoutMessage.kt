package app.layout

/** Toast texts of [LayoutHost]'s web client (given to `c_2.h` as message suppliers). */
class LayoutMessage(val type: Int) : Function0<String> {

    override fun invoke(): String = when (type) {
        0 -> "targetUrl 없음"
        else -> "허용되지 않은 URL입니다."
    }

    companion object {
        @JvmField
        val MISSING_URL = LayoutMessage(0)

        @JvmField
        val BLOCKED_URL = LayoutMessage(1)
    }
}
