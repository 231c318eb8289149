package app.client

import io.reactivex.subjects.PublishSubject

/** Makes the shared clients by kind; 28 is the app event bus's subject. */
class ClientFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        28 -> PublishSubject.create<Any>().toSerialized()
        else -> throw IllegalArgumentException("no client of kind $kind")
    }
}
