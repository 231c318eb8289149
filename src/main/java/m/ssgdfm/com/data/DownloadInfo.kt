/*
 * Gson-mapped download target. The last three fields match the form fields that
 * downloadFileWithDynamicUrl posts.
 */
package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName

data class DownloadInfo(
    val url: String,
    @SerializedName("file_mgmt_no") val fileId: String? = null,
    @SerializedName("file_path") val filePath: String? = null,
    @SerializedName("ori_file_nm") val fileName: String? = null
)
