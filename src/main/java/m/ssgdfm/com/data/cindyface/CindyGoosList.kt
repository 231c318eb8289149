package m.ssgdfm.com.data.cindyface

import m.ssgdfm.com.data.SsgDfsResponse
import com.google.gson.annotations.SerializedName as b_2

/**
 *	신디 상품 리스트
 */
data class CindyGoosList(@b_2("goosList") val goosList: List<CindyGoos>?): SsgDfsResponse() {}
