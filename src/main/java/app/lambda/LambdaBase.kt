@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.FunctionBase

/**
 * Base class for two-argument lambdas that carry a continuation. Reports an arity
 * of two and, without a completion, renders itself the way Kotlin renders lambdas.
 */
abstract class LambdaBase(completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?> {
    override val arity: Int = 2

    override fun toString(): String {
        // A lambda with a completion keeps the inherited rendering.
        if (completion != null) return super.toString()
        // The first generic interface, for example kotlin.jvm.functions.Function2<...>, loses its
        // package prefix and becomes Function2<...>.
        val s = javaClass.genericInterfaces[0].toString()
        return if (s.startsWith(EXPECTED_PREFIX)) {
            s.substring(EXPECTED_PREFIX.length)
        } else s
    }

    private companion object {
        const val EXPECTED_PREFIX = "kotlin.jvm.functions."
    }
}
