package util

import android.content.Context
import m.ssgdfm.com.SsgDfsApplication

/** The running app, for code that has no Context of its own. */
object ViewBinder {
    @JvmStatic
    fun appState(): SsgDfsApplication = SsgDfsApplication.application

    @JvmStatic
    fun application(): SsgDfsApplication = SsgDfsApplication.application

    @JvmStatic
    fun getAppState(): SsgDfsApplication = SsgDfsApplication.application

    @JvmStatic
    fun getApplication(): SsgDfsApplication = SsgDfsApplication.application

    @JvmStatic
    fun getContext(): Context = SsgDfsApplication.application

    @JvmStatic
    fun getAppContext(): Context = SsgDfsApplication.application
}
