package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName as b_2

/**
 *	앱 종료 팝업 이미지 정보
 */
data class ExitPoupInfo(
		@b_2("imgUrl") val imgUrl: String?,
		@b_2("linkUrl") val linkUrl: String?
)
