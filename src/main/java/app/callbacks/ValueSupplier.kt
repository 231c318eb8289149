/*
 * Provides shared parameterless suppliers whose result depends only on kind. Because the
 * constructor is private, the six companion instances are the only ones that exist.
 */
package app.callbacks

import app.webbridge.IntroHolder
import io.reactivex.disposables.CompositeDisposable

class ValueSupplier private constructor(private val kind: Int) : () -> Any? {

    companion object {
        val defaultSupplier = ValueSupplier(0)
        val unitSupplier = ValueSupplier(1)
        val unitSupplierAlt = ValueSupplier(2)
        val refreshSupplier = ValueSupplier(3)
        val noLinkSupplier = ValueSupplier(4)
        val fallbackSupplier = ValueSupplier(5)
    }

    override fun invoke(): Any? = when (kind) {
        0 -> CompositeDisposable()
        1 -> Unit
        2 -> Unit
        // Reads the shared intro at call time, so the result stays null until HomeEventHandler
        // kind 0 has stored an intro.
        3 -> IntroHolder.intro?.pullToRefresh
        4 -> "\ub9c1\ud06c \uc5c6\uc74c"
        else -> CompositeDisposable()
    }
}
