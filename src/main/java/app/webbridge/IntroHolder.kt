package app.webbridge

import com.google.gson.Gson
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.data.intro.Intro

/** The last answer of the intro API. */
object IntroHolder {
    @JvmStatic
    var intro: Intro? = null

    /** Whether url is one of the outside pages the intro's link set names (they open in the in-app browser). */
    @JvmStatic
    fun isIntroUrl(url: String?): Boolean {
        if (url.isNullOrEmpty() || BaseUrl.isSameDomain(url)) return false
        val links = intro?.urlSet ?: return false
        return Gson().toJsonTree(links).asJsonObject.entrySet()
            .map { it.value.asString }
            .any { it.startsWith("http") && !BaseUrl.isSameDomain(it) && url.startsWith(it) }
    }

    @JvmStatic
    fun isIntentUrl(url: String): Boolean = isIntroUrl(url)
}
