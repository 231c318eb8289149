/*
 * Supplies app preferences on demand: each invoke builds a new AppPrefs from the application
 * object, and INSTANCE is a single shared provider.
 */
package app.config

import app.common.AppPrefs
import m.ssgdfm.com.SsgDfsApplication

internal class AppComponentProvider : Function0<AppPrefs?> {
    public override operator fun invoke(): AppPrefs {
        return AppPrefs(SsgDfsApplication.application)
    }

    companion object {
        val INSTANCE: AppComponentProvider = AppComponentProvider()
    }
}
