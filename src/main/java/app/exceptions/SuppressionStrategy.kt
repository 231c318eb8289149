/*
 * Attaches a suppressed exception reflectively and returns Random.Default; subclasses may override
 * both.
 */
package app.exceptions

import kotlin.random.Random

open class SuppressionStrategy {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing when the reflective lookup found no addSuppressed method.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun defaultComponent(): Random {
        return Random.Default
    }
}
