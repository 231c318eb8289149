package settings

import kotlin.jvm.internal.Lambda

/**
 * Bus handler of the settings screen for events that need nothing of it; kind 3 takes a
 * [ThemeEvent] (the app keeps one theme, so the list stays as it is).
 */
class SettingEventAction(arity: Int, private val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(event: Any?): Any? {
        event as ThemeEvent
        return Unit
    }
}
