package m.ssgdfm.com.data.cindyface

import m.ssgdfm.com.data.SsgDfsResponse
import w3.b_2

/**
 *	신디 상품 리스트
 */
data class CindyGoosList(@b_2("goosList") val goosList: List<CindyGoos>?): SsgDfsResponse() {}
