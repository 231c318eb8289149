/*
 * Builds the app's server URLs from inputs read on each access: the saved locale language, mapped
 * to a country code, the stage, and the mutable real-stage host label s. Stage comes from the
 * saved server preference only when isPrd is false; because isPrd returns true, it resolves to
 * Real. Subdomain plus base domain gives domain, and domain plus country gives url, to which page,
 * search and login paths are appended.
 */
package m.ssgdfm.com.api

import android.net.Uri
import app.common.AppPrefs
import app.log.AppLog
import m.ssgdfm.com.SsgDfsApplication
import app.webbridge.IntroHolder

object BaseUrl {

    /**
     * Host label for the Real stage and the suffix of every parking subdomain; because it is a
     * var, changing it changes all later URLs.
     */
    var s = "www"

    private val configModule: AppPrefs by lazy {
        AppPrefs(SsgDfsApplication.application)
    }

    /**
     * Any language other than the two listed, including an empty preference, maps to en.
     */
    private val country: String
        get() = when(currentLanguage) {
            "ko_KR" -> "kr"
            "zh_CN" -> "cn"
            else -> "en"
        }

    private val baseDomain = "dutyfree.example"

    private val domainWithCountry: String
        get() = domain + "/" + country

    private val prefix : String
        get() =  subDomain

    private val subDomain: String
        get() = when(stage) {
            Stage.Local -> "local-mo" + country
            Stage.Dev -> "dev-w" + country
            Stage.Dev2 -> "dev2-w" + country
            Stage.Dev3 -> "dev3-w" + country
            Stage.Dev4 -> "dev4-w" + country
            Stage.Stg -> "stg-w" + country
            Stage.Stg2 -> "stg2-w" + country
            Stage.Real -> s
        }

    /**
     * Differs from subDomain in Dev, which uses a fixed label without a country, and in Stg, which
     * uses s.
     */
    val subChatBotDomain: String
        get() = when(stage) {
            Stage.Local -> "local-mo" + country
            Stage.Dev -> "dev-cb"
            Stage.Dev2 -> "dev2-w" + country
            Stage.Dev3 -> "dev3-w" + country
            Stage.Dev4 -> "dev4-w" + country
            Stage.Stg -> s
            Stage.Stg2 -> "stg2-w" + country
            Stage.Real -> s
        }

    private val parkingSubDomain: String
        get() = when(stage) {
            Stage.Local -> "local-mo-" + s
            Stage.Dev -> "dev-" + s
            Stage.Dev2 -> "dev2-" + s
            Stage.Dev3 -> "dev3-" + s
            Stage.Dev4 -> "dev4-" + s
            Stage.Stg -> "stg-" + s
            Stage.Stg2 -> "stg2-" + s
            Stage.Real -> s
        }

    private val currentLanguage: String
        get() {
            return configModule.localeLanguage
        }

    val domain: String
        get() = prefix + "." + baseDomain

    val urlWithOutSlash: String
        get() = "https://$domainWithCountry"

    val parkingDomain: String
        get() = "https://$parkingSubDomain.$baseDomain/"

    val stage: Stage
        get() {
            val serverTarget =
                if (isPrd().not() && (configModule.server.isNotEmpty())) configModule.server else "china"

            // Unknown or empty server values fall through to Real.
            return when (serverTarget) {
                "loc" -> Stage.Local
                "dev" -> Stage.Dev
                "dev2" -> Stage.Dev2
                "dev3" -> Stage.Dev3
                "dev4" -> Stage.Dev4
                "stg" -> Stage.Stg
                "stg2" -> Stage.Stg2
                else -> Stage.Real
            }
        }

    val gate: String
        get() = url + "common/forward.GateMain"

    val url: String
        get() = "https://$domainWithCountry/"

    // 로그인 페이지 URL (인트로API 로그인 URL 사용)
    val login: String
        get() = IntroHolder.intro?.urlSet?.loginUrl ?: "/login/login"

    val logout: String
        get() = url + "login/logout"

    /**
     * Like login, it falls back to a path relative to the host, not a full URL, when the intro
     * data has no value.
     */
    val memberJoin: String
        get() = IntroHolder.intro?.urlSet?.memberJoinMainUrl ?: "/member/memberJoinMain"

    val main: String
        get() = urlWithOutSlash + "/main/initMain"

    val setting: String
        get() = url + "mypage/initSetting"

    val chatBot: String
        get() = when (stage) {
            Stage.Dev -> "https://" + subChatBotDomain + ".dutyfree.example/"+country+"/"
            else -> "https://" + subChatBotDomain + ".dutyfree.example/cb/"
        }

    fun isDeliveryTicket(url: String?): Boolean {
        return url?.contains("delivery/ticketingStatus") ?: false
    }

    fun isMemberShinsegaePoint(url: String?): Boolean {
        return url?.contains("points.example") ?: false
    }

    fun isPrd(): Boolean {
        return true
    }

    fun isSameDomain(url: String?): Boolean {
        // && binds tighter than ||, so this is true when the host equals domain exactly, or when
        // the host contains the base domain and the URL does not contain the chat-bot URL.
        return (Uri.parse(url).host == domain
                || isContainBaseDomain(url)
                && (url?.let { !it.contains(chatBot) } ?: false));
    }

    private fun isContainBaseDomain(url: String?): Boolean{
        return Uri.parse(url).host?.contains(baseDomain)  ?: false
    }

    /**
     * Stored under key_server; stage reads configModule.server only when isPrd is false.
     */
    fun saveNewServer(server: String) {
        configModule.prefs.edit().putString("key_server", server).apply()
    }

    fun searchResultUrl(keyword: String, srchFr: String): String {
        // Every other parameter is fixed; Uri.Builder percent-encodes the keyword, so raw text can
        // be passed in.
        val uri = Uri.parse(url + "search/total").buildUpon()
        uri.apply {
            appendQueryParameter("srchFr", srchFr)
            appendQueryParameter("startCount", "0")
            appendQueryParameter("sort", "")
            appendQueryParameter("collection", "")
            appendQueryParameter("cateSearch", "")
            appendQueryParameter("range", "A")
            appendQueryParameter("startDate", "")
            appendQueryParameter("endDate", "")
            appendQueryParameter("searchField", "ALL")
            appendQueryParameter("reQuery", "")
            appendQueryParameter("realQuery", "")
            appendQueryParameter("query", keyword)
        }

        return uri.build().toString()
    }

    fun imageSearchUrl(imgUrl: String, dispCtgNo: String): String {
        val uri = Uri.parse(url + "search/img/initCorrImageView").buildUpon()
        uri.apply {
            appendQueryParameter("imgUrl", imgUrl)
            appendQueryParameter("disp_ctg_no", dispCtgNo)
        }

        return uri.build().toString()
    }

    private fun removeCountryUrl(url: String): String {
        // Only a leading country code is checked; a URL not starting with /kr, /cn or /en is
        // returned as is.
        return when {
            url.startsWith("/kr") -> url.replace("/kr", "")
            url.startsWith("/cn") -> url.replace("/cn", "")
            url.startsWith("/en") -> url.replace("/en", "")
            else -> url
        }
    }

    fun String.checkerDomainUrl(): String {
        // Anything starting with http, including https, is returned unchanged.
        return if (!startsWith("http")) ("https://$domainWithCountry$this") else this
    }

    fun toFullUrl(url: String) : String {
        // 국가 코드 제거 후 풀 URL로 변경
        return removeCountryUrl(url).checkerDomainUrl().also {
            AppLog.debug("LinkUrl Before >> $url \nLinkUrl After >> $it")
        }
    }

    enum class Stage {
        Local,
        Dev,
        Dev2,
        Dev3,
        Dev4,
        Stg,
        Stg2,
        Real
    }
}
