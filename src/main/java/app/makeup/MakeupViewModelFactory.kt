/*
 * Builds MakeupViewModel with the SavedStateHandle that AbstractSavedStateViewModelFactory creates
 * for the owner, seeded from defaultArgs, where MakeupViewModel's init reads its codes.
 */
package app.makeup

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class MakeupViewModelFactory(
    val application: Application,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    /**
     * Returns a MakeupViewModel for every modelClass, cast unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        MakeupViewModel(application, handle) as T
}
