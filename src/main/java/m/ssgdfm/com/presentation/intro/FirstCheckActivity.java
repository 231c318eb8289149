/*
 * Screen whose binding wraps only the inflated ConstraintLayout root in ViewSwitchBinding. Once
 * bound, it shows a PolicyDialog whose callback is a TaggedDelegate built from 7 and this
 * activity.
 */
package m.ssgdfm.com.presentation.intro;

import androidx.viewbinding.ViewBinding;

import app.dispatch.TaggedDelegate;

import app.dialogs.PolicyDialog;

import app.ui.binding.ViewSwitchBinding;

import app.callbacks.BaseActivity;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FirstCheckActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final ViewBinding inflateBinding() {
        View root = getLayoutInflater().inflate(2131558432, null, false);
        if (root != null) {
            return new ViewSwitchBinding((ConstraintLayout) root, 0);
        }
        // Reached only if inflation returns a null root.
        throw new NullPointerException("rootView");
    }

    @Override
    public final void onCreatedBinding(Bundle bundle) {
        PolicyDialog policyDialog = new PolicyDialog(this, new TaggedDelegate(7, this));
        policyDialog.show();
    }
}
