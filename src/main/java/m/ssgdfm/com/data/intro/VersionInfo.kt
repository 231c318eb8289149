/*
 * Holds the latest app version and update type, with field names mapped by Gson annotations.
 */
package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName

data class VersionInfo(

    @SerializedName("appNewVersion")//最新的版本号
    val appNewVersion: String,

    @SerializedName("appUpdateType")//C必须更新
    val appUpdateType: String) {

    /**
     * Case-sensitive: only exactly "C" forces an update.
     */
    val isForceUpdate: Boolean
        get() = "C" == appUpdateType
}
