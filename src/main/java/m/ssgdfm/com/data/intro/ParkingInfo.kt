package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName as FieldAlias

/**
 * maintaining is kept as text, not a boolean, so callers compare strings.
 */
data class ParkingInfo(
    @FieldAlias("maintaining") val maintaining: String?,
    @FieldAlias("pageUrl") val pageUrl: String?
)
