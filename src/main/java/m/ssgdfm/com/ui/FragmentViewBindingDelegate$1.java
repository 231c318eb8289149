/*
 * Lifecycle observer that sets the owner's binding to null when each fragment view is destroyed,
 * so the binding is not kept after the view it belongs to.
 */
package m.ssgdfm.com.ui;

import binding.BindingOwner;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class FragmentViewBindingDelegate$1 implements DefaultLifecycleObserver {
    public final BindingOwner owner;

    public FragmentViewBindingDelegate$1(BindingOwner owner) {
        this.owner = owner;
    }

    /** Once the fragment is created, each view it makes drops the owner's binding when destroyed. */
    @Override
    public void onCreate(LifecycleOwner fragment) {
        // Using the fragment as the LiveData owner ends this observation when the fragment is
        // destroyed. Null values, emitted while no view exists, are skipped.
        owner.fragment.getViewLifecycleOwnerLiveData().observe(fragment, view -> {
            if (view != null) {
                view.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onDestroy(LifecycleOwner viewOwner) {
                        owner.binding = null;
                    }
                });
            }
        });
    }
}
