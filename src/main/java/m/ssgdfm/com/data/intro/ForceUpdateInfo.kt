package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName as b_2

/**
 *	강제 업데이트 안내 정보
 */
data class ForceUpdateInfo(
		@b_2("imgUrl") val imgUrl: String?,
		@b_2("linkUrl") val linkUrl: String?,
		@b_2("bTitle") val bTitle: String?,
		@b_2("appList") val appList: List<StoreInfo>?
)
