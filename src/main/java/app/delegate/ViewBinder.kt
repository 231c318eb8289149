package app.delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * View-binding helpers for fragments: the binding of a fragment's view, made once per view.
 */
object ViewBinder {
    fun findChildView(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)

    fun <B : ViewBinding> viewBinding(fragment: Fragment, factory: (View) -> B): ReadOnlyProperty<Fragment, B> =
        object : ReadOnlyProperty<Fragment, B> {
            private var view: View? = null
            private var binding: B? = null

            override fun getValue(thisRef: Fragment, property: KProperty<*>): B {
                val root = fragment.requireView()
                if (root !== view || binding == null) {
                    view = root
                    binding = factory(root)
                }
                return binding!!
            }
        }
}
