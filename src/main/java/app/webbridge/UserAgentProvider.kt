package app.webbridge

/** Holds the WebView user agent that every API call sends. */
class UserAgentProvider private constructor() {

    @Volatile
    private var userAgent: String? = null

    fun userAgent(): String? = userAgent

    fun setUserAgent(value: String) {
        userAgent = value
    }

    companion object {
        @JvmStatic
        val instance = UserAgentProvider()
    }
}
