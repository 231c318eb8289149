/*
 * Mutable banner record; every field defaults to null when omitted.
 */
package m.ssgdfm.com.data.intro

data class ImgBannerRefreshData(
    var type: String? = null,
    var imgUrl: String? = null,
    var linkUrl: String? = null
)
