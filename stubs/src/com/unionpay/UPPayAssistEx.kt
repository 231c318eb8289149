// Stand-in for the UnionPay SDK (not served by any registry here): only the members the app calls.
package com.unionpay

import android.content.Context

/**
 * UnionPay's payment entry. Here no UnionPay client is present, so a payment never starts
 * and nothing is paid; each request is kept with its transaction number.
 */
object UPPayAssistEx {
    const val PLUGIN_NOT_FOUND = -1

    /** The transaction numbers payments were asked for, in order. */
    @JvmField
    val requested = java.util.concurrent.CopyOnWriteArrayList<String?>()

    @JvmStatic
    fun startPay(context: Context, spId: String?, sysProvide: String?, orderInfo: String?, mode: String?): Int {
        requested.add(orderInfo)
        return PLUGIN_NOT_FOUND
    }
}
