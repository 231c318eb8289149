// Stand-in for the UnionPay SDK (not served by any registry here): only the members the app calls.
package com.unionpay

import android.content.Context

/**
 * UnionPay's payment entry. Here no UnionPay client is present, so a payment never starts
 * and nothing is paid.
 */
object UPPayAssistEx {
    const val PLUGIN_NOT_FOUND = -1

    @JvmStatic
    fun startPay(context: Context, spId: String?, sysProvide: String?, orderInfo: String?, mode: String?): Int = PLUGIN_NOT_FOUND
}
