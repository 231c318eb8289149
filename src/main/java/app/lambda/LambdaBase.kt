package app.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.FunctionBase

/**
 * Base class for two-argument lambdas that carry a continuation. Reports an arity
 * of two and, without a completion, renders itself the way Kotlin renders lambdas.
 */
abstract class LambdaBase(@JvmField val completion: Continuation<Any?>?) :
    Continuation<Any?>, FunctionBase<Any?> {
    override val arity: Int = 2

    override val context: CoroutineContext
        get() = completion!!.context

    /** One step of the body; it gets the result the continuation was resumed with. */
    abstract fun runStep(result: Any?): Any?

    open fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
    }

    // A failed result is thrown into the step, and the step's outcome resumes the completion
    // unless the step suspended.
    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { runStep(result.getOrThrow()) }
        if (outcome.getOrNull() === COROUTINE_SUSPENDED) return
        completion!!.resumeWith(outcome)
    }

    override fun toString(): String {
        // A lambda with a completion keeps the inherited rendering.
        if (completion != null) return "Continuation at ${javaClass.name}"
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
