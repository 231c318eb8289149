/*
 * Context with no elements: lookups return null, fold returns the initial value, removal returns
 * the same object, and plus returns the other context unchanged, making it the starting point for
 * combining.
 */
package coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

object EmptyContext : CoroutineContext, Serializable {

	override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

	override fun hashCode(): Int = 0

	override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

	override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

	override fun toString(): String = "EmptyCoroutineContext"

	override fun plus(context: CoroutineContext): CoroutineContext = context
}
