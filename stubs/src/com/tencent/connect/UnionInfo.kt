// Stand-in for the QQ (Tencent open) SDK, not served by any registry here: only the members the app calls.
package com.tencent.connect

import android.content.Context
import com.tencent.connect.auth.QQToken
import com.tencent.tauth.IUiListener

/** Asks the QQ open API which union id the token's user has. */
class UnionInfo(private val context: Context, private val token: QQToken) {

    /** GET `oauth2.0/me` with `unionid=1`; the answer's JSON goes to [listener] on the main thread. */
    fun getUnionId(listener: IUiListener) {
        token.requestOpenApi("oauth2.0/me", "unionid=1&fmt=json", listener)
    }
}
