package binding;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import m.ssgdfm.com.ui.FragmentViewBindingDelegate$1;

/**
 * The fragment view-binding delegate: the binding of the fragment's view, made on first use and
 * dropped by its lifecycle observer when that view is destroyed.
 */
public final class BindingOwner<B extends ViewBinding> implements ReadOnlyProperty<Fragment, B> {
    public final Fragment fragment;
    public final Function1<? super View, ? extends B> factory;
    public B binding;

    public BindingOwner(Fragment fragment, Function1<? super View, ? extends B> factory) {
        this.fragment = fragment;
        this.factory = factory;
        fragment.getLifecycle().addObserver(new FragmentViewBindingDelegate$1(this));
    }

    @Override
    public B getValue(Fragment thisRef, KProperty<?> property) {
        if (binding == null) {
            binding = factory.invoke(fragment.requireView());
        }
        return binding;
    }
}
