package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName as FieldAlias

/**
 * keywordList defaults to null, so callers must handle a missing list.
 */
data class VoiceGuideText(@FieldAlias("keywordList") var keywordList: List<Keyword>? = null) : SsgDfsResponse()
