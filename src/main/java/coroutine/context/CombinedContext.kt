/*
 * Immutable context made of linked nodes, each holding one element and a left context that ends in
 * a single element. Lookup, removal and size walk leftwards from the newest element. Fold visits
 * the leftmost element first, so toString lists elements in the order they were added.
 */
package coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

class CombinedContext(
	private val element: CoroutineContext.Element,
	private val left: CoroutineContext
) : CoroutineContext, Serializable {

	override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
		operation(left.fold(initial, operation), element)

	/**
	 * Two contexts are equal when they have the same size and every element of this one is found
	 * under its key in the other, so node order does not matter.
	 */
	override fun equals(other: Any?): Boolean =
		this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

	private fun contains(element: CoroutineContext.Element): Boolean =
		get(element.key) == element

	private fun containsAll(context: CombinedContext): Boolean {

		var cur = context
		while (true) {
			if (!contains(cur.element)) return false
			// The innermost left is treated as a single element; a chain ending in EmptyContext
			// would fail this cast.
			cur = (cur.left as? CombinedContext) ?: return contains(cur.left as CoroutineContext.Element)
		}
	}

	override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
		var cur = this

		while (true) {
			cur.element[key]?.let { return it }
			cur = (cur.left as? CombinedContext) ?: return cur.left[key]
		}
	}

	override fun hashCode(): Int = left.hashCode() + element.hashCode()

	/**
	 * Removing a key collapses the result: if only one element remains, it is returned on its own
	 * rather than wrapped in a node.
	 */
	override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {

		element[key]?.let {
			return left
		}

		val newLeft = left.minusKey(key)

		return when {
			newLeft === left -> this
			newLeft === EmptyContext -> element
			else -> CombinedContext(element, newLeft)
		}
	}

	private fun size(): Int {

		var cur = this
		// Starts at 2 for this node's element and the innermost left element, so a chain of three
		// elements counts 3.
		var size = 2
		while (true) {
			cur = (cur.left as? CombinedContext) ?: return size
			size++
		}
	}

	override fun toString(): String = "[" + fold("", FoldOperation) + "]"
}
