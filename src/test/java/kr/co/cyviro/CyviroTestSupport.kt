package kr.co.cyviro

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import kr.co.cyviro.insight.BSTracker
import kr.co.cyviro.insight.CyviRoCore
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.CollectorStandIn
import java.util.concurrent.Executor

/** Starts the collector stand-in, knowing the app of the manifest's meta-data. */
fun startCollector(): CollectorStandIn =
    CollectorStandIn.start("target/stubs/server.p12").apply { apps["SSGDFM-AOS"] = 1203 }

/**
 * WorkManager as the app's start would set it up, with the work run at once on the calling thread
 * and an in-memory database (what work-testing's WorkManagerTestInitHelper does; that package is not served).
 */
fun initWorkManager(app: Context) {
    // the device's network has internet, validated (WorkManager's CONNECTED needs that from API 26)
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    val now = Executor { it.run() }
    val config = Configuration.Builder().setExecutor(now).setTaskExecutor(now)
        .setDefaultProcessName(app.packageName).build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(now), true))
}

/** A new process: the SDK's in-memory state of the previous test's app is dropped. */
fun resetSdkProcessState() {
    BSTracker::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    CyviRoCore._cyviroService = null
    CyviRoCore._initIntent = null
    CyviRoCore.networkTimeFromNTPServer = 0L
}
