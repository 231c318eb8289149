package app.viewmodel

import androidx.lifecycle.ViewModelProvider
import app.callbacks.ViewProviderFunction

/** The view-model factory that ViewProviderFunction builds for kind (1 ImagePreviewFragment, 2 MakeupFragment). */
class FactoryProducer(val kind: Int, val target: Any) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = ViewProviderFunction(kind, target).invoke() as ViewModelProvider.Factory
}
