package com.google.android.gms.internal.measurement

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PowerManager
import androidx.biometric.BiometricManager

/** The app's device checks. */
object DeviceChecks {

    /** Whether the active network reaches the internet. */
    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }

    /** The battery saver's state: "ON" or "OFF". */
    @JvmStatic
    fun powerSaveState(context: Context): String =
        if ((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode) "ON" else "OFF"

    /** Whether the app with that package is installed. */
    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Whether the device can sign in with a biometric (hardware present and enrolled). */
    @JvmStatic
    fun canUseBiometric(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
}
