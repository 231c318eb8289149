/*
 * Groups five zero-argument initializers into one Lambda class that picks its work by index. The
 * companion exposes one shared instance per index, 0 to 4, each with arity 0.
 */
package app.webbridge

import app.common.AppPrefs
import app.common.PushManager2
import util.ViewBinder
import kotlin.jvm.internal.Lambda

/**
 * Zero-arity lambdas selected by index. 0 builds AppPrefs, 1 to 3 request new messages and return
 * Unit, and any other index returns a new Gson.
 */
class InitializerFactory(arity: Int, val index: Int) : Lambda<Any?>(arity), () -> Any? {

    /**
     * Every call builds a new AppPrefs or Gson instead of caching one.
     */
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                val application = ViewBinder.application()
                return AppPrefs(application)
            }
            1 -> {
                // Indices 1 to 3 differ only in which RequestKinds value they pass, and they fall
                // through to the Unit return.
                PushManager2.requestNewMessages(RequestKinds.first)
            }
            2 -> {
                PushManager2.requestNewMessages(RequestKinds.second)
            }
            3 -> {
                PushManager2.requestNewMessages(RequestKinds.third)
            }
            else -> return com.google.gson.Gson()
        }
        return Unit
    }

    companion object {
        @JvmField
        val factory0 = InitializerFactory(0, 0)
        @JvmField
        val factory1 = InitializerFactory(0, 1)
        @JvmField
        val factory2 = InitializerFactory(0, 2)
        @JvmField
        val factory3 = InitializerFactory(0, 3)
        /**
         * Index 4 reaches the else branch, so it is the Gson factory.
         */
        @JvmField
        val factory4 = InitializerFactory(0, 4)
    }
}
