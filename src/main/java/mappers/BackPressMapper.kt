package mappers

import io.reactivex.functions.Function

/**
 * The double-back rule: kind 7 turns a pair of back-press times into the time between them,
 * kind 8 tells whether that is short enough (two seconds) to ask about leaving the app.
 */
class BackPressMapper(private val kind: Int) : Function<Any, Any> {
    override fun apply(value: Any): Any = when (kind) {
        7 -> (value as List<*>).let { (it.last() as Long) - (it.first() as Long) }
        else -> (value as Long) in 1 until 2000
    }
}
