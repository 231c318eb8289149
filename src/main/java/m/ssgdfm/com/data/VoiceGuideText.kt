/*
 * Wraps a keyword list read by Gson from keywordList, null when absent.
 */
package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName

data class VoiceGuideText(@SerializedName("keywordList") var keywordList: List<Keyword>? = null) : SsgDfsResponse()
