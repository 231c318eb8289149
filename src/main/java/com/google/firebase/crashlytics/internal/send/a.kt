package com.google.firebase.crashlytics.internal.send

import app.log.AppLog
import app.message.DbCallback
import com.google.android.gms.internal.measurement.m1

/** The app's callback of the push config requests, by kind: 10 the first-run push agreement. */
class a(private val kind: Int) : DbCallback {
    override fun onDbReady(conn: m1?, msg: String?) {
        AppLog.debug("push config ($kind): ${conn?.code} $msg")
    }
}
