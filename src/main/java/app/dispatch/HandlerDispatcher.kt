package app.dispatch

import android.os.Handler

/** Something that posts its work on [handler]; ActionHandler's last branch takes a posted Runnable back off it. */
open class HandlerDispatcher(@JvmField val handler: Handler)
