package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName

/**
 *	강제 업데이트 안내 정보
 */
data class ForceUpdateInfo(
		@SerializedName("imgUrl") val imgUrl: String?,
		@SerializedName("linkUrl") val linkUrl: String?,
		@SerializedName("bTitle") val bTitle: String?,
		@SerializedName("appList") val appList: List<StoreInfo>?
)
