/*
 * Holds optional type, title, image, link and message values for a share, all null by default.
 */
package m.ssgdfm.com.data

data class ShareInfo(
    val type: String? = null,
    val title: String? = null,
    val imgUrl: String? = null,
    val linkUrl: String? = null,
    val message: String? = null
)
