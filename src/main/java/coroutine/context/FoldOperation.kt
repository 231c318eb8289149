/*
 * Fold operations over context elements. One joins element strings with commas for toString. The
 * other adds an element to an accumulated context, replacing any element with the same key and
 * keeping the continuation interceptor as the outermost node.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor

object FoldOperation : (String, CoroutineContext.Element) -> String {
	override fun invoke(acc: String, element: CoroutineContext.Element): String =
		if (acc.isEmpty()) element.toString() else "$acc, $element"
}

object PlusOperation : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
	override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
		val removed = acc.minusKey(element.key)
		// If the accumulator held only an element with the same key, the new element replaces it
		// and stands alone.
		if (removed === EmptyContext) return element
		// the interceptor is kept as the outermost element
		val interceptor = removed[ContinuationInterceptor] ?: return CombinedContext(element, removed)
		// As the outermost node, the interceptor is found in the first step of get. For example,
		// adding B to [A, interceptor] yields the interceptor wrapping (B, A).
		val left = removed.minusKey(ContinuationInterceptor)
		return if (left === EmptyContext) CombinedContext(interceptor, element)
		else CombinedContext(interceptor, CombinedContext(element, left))
	}
}
