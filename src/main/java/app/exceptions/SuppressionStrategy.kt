package app.exceptions

import component.Component
import component.DefaultComponent

open class SuppressionStrategy {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing when the reflective lookup found no method.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun defaultComponent(): Component {
        return DefaultComponent()
    }
}
