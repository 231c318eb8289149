/*
 * Gson model for pull-to-refresh data; every property is a mutable, nullable string defaulting to
 * null, so the class also gets a no-argument constructor.
 */
package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName

data class PullToRefresh(
    @SerializedName("imgUrl") var imgUrl: String? = null,
    @SerializedName("linkUrl") var linkUrl: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("addUrl") var addUrl: String? = null,
    @SerializedName("pullDownImgUrl") var pullDownImgUrl: String? = null,
    @SerializedName("pullDownLinkUrl") var pullDownLinkUrl: String? = null,
    @SerializedName("bNo") var bNo: String? = null
)
