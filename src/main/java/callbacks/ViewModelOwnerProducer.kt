package callbacks

import androidx.activity.ComponentActivity

/** Hands a view-model lazy what it asks of the activity: kind 3 its store, kind 2 its default factory. */
class ViewModelOwnerProducer<T>(private val activity: ComponentActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        3 -> activity.viewModelStore
        2 -> activity.defaultViewModelProviderFactory
        else -> throw IllegalArgumentException("kind $kind")
    } as T
}
