/*
 * Supplies the host activity's ViewModelStore for a fragment, so view models created through it
 * are shared across that activity; both kinds behave the same.
 */
package app.makeup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(val kind: Int, val fragment: Fragment) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {

        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().viewModelStore
        }
    }

}
