/*
 * Wraps one untyped function so that it can act as an RxJava Consumer, a LiveData Observer or an
 * RxJava Function, and passes every value on to it. The kind number picks a branch in accept and
 * onChanged, but every branch, the fallback included, makes the same call, so kind does not change
 * behaviour; apply does not read kind at all.
 */
package app.callbacks

import androidx.lifecycle.Observer

class ConsumerAdapter(private val function: (Any?) -> Any?, private val kind: Int) : io.reactivex.functions.Consumer<Any?>, Observer<Any?>, io.reactivex.functions.Function<Any?, Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            // The function's return value is discarded here, so only its side effects matter when
            // it is used as a Consumer.
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            3 -> function(value)
            4 -> function(value)
            5 -> function(value)
            6 -> function(value)
            7 -> function(value)
            8 -> function(value)
            9 -> function(value)
            10 -> function(value)
            11 -> function(value)
            12 -> function(value)
            13 -> function(value)
            14 -> function(value)
            15 -> function(value)
            16 -> function(value)
            17 -> function(value)
            18 -> function(value)
            19 -> function(value)
            20 -> function(value)
            21 -> function(value)
            22 -> function(value)
            23 -> function(value)
            25 -> function(value)
            26 -> function(value)
            27 -> function(value)
            else -> function(value)
        }
    }

    override fun apply(value: Any): Any? {
        // The function must return a non-null source (the Kakao login's flatMap takes a
        // SingleSource); a null result throws.
        return function(value)!!
    }

    override fun onChanged(t: Any?) {
        when (kind) {
            // t is typed Any?, so a null held by the observed data is passed on unchanged.
            1 -> function(t)
            13 -> function(t)
            14 -> function(t)
            15 -> function(t)
            16 -> function(t)
            19 -> function(t)
            else -> function(t)
        }
    }
}
