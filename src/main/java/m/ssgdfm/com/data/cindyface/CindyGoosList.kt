package m.ssgdfm.com.data.cindyface

import m.ssgdfm.com.data.SsgDfsResponse
import com.google.gson.annotations.SerializedName

/**
 *	신디 상품 리스트
 */
data class CindyGoosList(@SerializedName("goosList") val goosList: List<CindyGoos>?): SsgDfsResponse() {}
