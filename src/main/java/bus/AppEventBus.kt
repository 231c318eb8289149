package bus

import app.factory.ClientFactory
import com.google.android.gms.internal.measurement.m1
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The app's event bus as the settings screen uses it: handlers subscribed by event class; the
 * handle each subscribe returns is disposed when the screen goes away.
 */
class AppEventBus private constructor() {

    private val bus: m1
        get() {
            if (m1.g == null) {
                m1.g = m1(ClientFactory(28))
            }
            return m1.g!!
        }

    fun <T> subscribe(type: Class<T>, handler: (T) -> Any?): Disposable =
        bus.X(type, Consumer<T> { handler(it) })

    companion object {
        private val instance = AppEventBus()

        @JvmStatic
        fun getInstance(): AppEventBus = instance
    }
}
