package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * url has no serialized name. The other three names match the download form fields.
 */
data class DownloadInfo(
    val url: String,
    @b_2("file_mgmt_no") val fileId: String? = null,
    @b_2("file_path") val filePath: String? = null,
    @b_2("ori_file_nm") val fileName: String? = null
)
