package app.lock

import io.reactivex.functions.BiFunction

class LongFunctionAdapter(private val function: (Any?, Any?) -> Any?, private val functionId: Int) : BiFunction<Any, Any, Any> {
    /**
     * Both ids cast the result to Long; any other result type throws ClassCastException.
     */
    override fun apply(t: Any, u: Any): Any {
        // 0: used by the pattern lock screen, else: used by the pin code screen
        return when (this.functionId) {
            0 -> function.invoke(t, u) as Long
            else -> function.invoke(t, u) as Long
        }
    }
}
