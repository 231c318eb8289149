// Stand-in for the QQ (Tencent open) SDK, not served by any registry here: only the members the app calls.
package com.tencent.connect.common

/** Keys of the login parameters. */
object Constants {
    const val KEY_SCOPE = "scope"
    const val KEY_QRCODE = "qrcode"
    const val KEY_ENABLE_SHOW_DOWNLOAD_URL = "enable_show_download_url"
    const val KEY_RESTORE_LANDSCAPE = "restore_landscape"
}
