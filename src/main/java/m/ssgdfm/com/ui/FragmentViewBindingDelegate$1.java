package m.ssgdfm.com.ui;

import binding.BindingOwner;

import androidx.lifecycle.m_2;

/**
 * Holds the binding owner it was created with. The reference is final.
 */
public final class FragmentViewBindingDelegate$1 implements m_2 {
    public final BindingOwner owner;

    public FragmentViewBindingDelegate$1(BindingOwner owner) {
        this.owner = owner;
    }
}
