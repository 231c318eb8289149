/*
 * Subclasses Gson's TypeToken so that Gson can read JSON into DownloadInfo.
 */
package m.ssgdfm.com.presentation.main

import com.google.gson.reflect.TypeToken
import m.ssgdfm.com.data.DownloadInfo

class DownloadInfoTypeToken : TypeToken<DownloadInfo>() {
}
