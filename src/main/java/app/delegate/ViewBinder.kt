package app.delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import binding.BindingOwner
import kotlin.properties.ReadOnlyProperty

/**
 * View-binding helpers for fragments: the binding of a fragment's view, made once per view.
 */
object ViewBinder {
    fun findChildView(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)

    fun <B : ViewBinding> viewBinding(fragment: Fragment, factory: (View) -> B): ReadOnlyProperty<Fragment, B> =
        BindingOwner(fragment, factory)
}
