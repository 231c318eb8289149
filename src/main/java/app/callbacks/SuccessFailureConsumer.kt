package app.callbacks

import io.reactivex.functions.Consumer

/**
 * Rx consumer that hands each value to fn; kind 9 carries the expire-easy-login response.
 */
class SuccessFailureConsumer(private val fn: (Any?) -> Any?, private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        fn(value)
    }
}
