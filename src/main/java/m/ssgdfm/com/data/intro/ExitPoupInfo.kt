package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName

/**
 *	앱 종료 팝업 이미지 정보
 */
data class ExitPoupInfo(
		@SerializedName("imgUrl") val imgUrl: String?,
		@SerializedName("linkUrl") val linkUrl: String?
)
