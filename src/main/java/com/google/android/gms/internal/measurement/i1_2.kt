package com.google.android.gms.internal.measurement

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The app's device checks. */
object i1_2 {

    /** Whether the active network reaches the internet. */
    @JvmStatic
    fun h(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }
}
