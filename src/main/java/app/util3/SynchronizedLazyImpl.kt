/*
 * Computes a value on first access and caches it, using double-checked locking on the instance
 * itself. A private sentinel marks a value that has not been computed yet, so a null result is
 * still cached. The initializer is cleared after it runs, so it can be garbage collected.
 */
package app.util3

import java.io.Serializable

private object UNINITIALIZED_VALUE

class SynchronizedLazyImpl<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    /**
     * Volatile so that a thread taking the fast path without the lock still sees a fully published
     * value.
     */
    @Volatile
    private var _value: Any? = UNINITIALIZED_VALUE

    private val lock = this

    override val value: T
        get() {
            val _v1 = _value
            if ( _v1 !== UNINITIALIZED_VALUE ) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // Checked again under the lock so the initializer runs only once
            return synchronized(lock) {
                val _v2 = _value
                if ( _v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE
    /**
     * Reads the field directly, so calling toString never runs the initializer.
     */
    override fun toString(): String =
        if ( _value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."
}
