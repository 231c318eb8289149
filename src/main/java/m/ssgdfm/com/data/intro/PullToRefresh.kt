package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName as FieldAlias

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor.
 */
data class PullToRefresh(
    @FieldAlias("imgUrl") var imgUrl: String? = null,
    @FieldAlias("linkUrl") var linkUrl: String? = null,
    @FieldAlias("type") var type: String? = null,
    @FieldAlias("addUrl") var addUrl: String? = null,
    @FieldAlias("pullDownImgUrl") var pullDownImgUrl: String? = null,
    @FieldAlias("pullDownLinkUrl") var pullDownLinkUrl: String? = null,
    @FieldAlias("bNo") var bNo: String? = null
)
