package app.layout

/** Toast texts of the web dialogs' link taps. */
object LayoutMessage {
    @JvmField
    val MISSING_URL: () -> Any? = { "링크 없음" }

    @JvmField
    val BLOCKED_URL: () -> Any? = { "열 수 없는 링크입니다." }
}
