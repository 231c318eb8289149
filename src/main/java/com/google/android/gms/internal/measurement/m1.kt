package com.google.android.gms.internal.measurement

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject

/**
 * The app's event bus: [S] posts an event, [X] hands every later event of one class to a
 * consumer on the main thread until the returned handle is disposed. [g] is the shared bus.
 */
class m1(factory: () -> Any) {
    @Suppress("UNCHECKED_CAST")
    private val events = factory() as Subject<Any>

    fun S(event: Any) = events.onNext(event)

    fun <T : Any> X(eventClass: Class<T>, consumer: (Any?) -> Any?): Disposable =
        events.ofType(eventClass).observeOn(AndroidSchedulers.mainThread()).subscribe { consumer(it) }

    companion object {
        @JvmField
        var g: m1? = null
    }
}
