/*
 * GridLayoutManager that passes its constructor arguments straight to the base class and turns off
 * predictive item animations for the RecyclerView.
 */
package m.ssgdfm.com.ui.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridLayoutManagerWrapper extends GridLayoutManager
{

    public GridLayoutManagerWrapper(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
