/*
 * Rounds a LinearLayout's corners by clipping it to an outline: setBorder turns a dp radius into
 * pixels and installs an outline provider that traces the view's bounds.
 */
package com.tms.sdk.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/** A LinearLayout clipped to rounded corners. */
public class RoundedLinearLayout extends LinearLayout {
    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rounds the corners by radius dp; 0 gives square corners. */
    public void setBorder(float radiusDp, Context context) {
        // Converts dp to px; for example 8 dp at density 2.0 gives 16 px.
        final float radius = radiusDp * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read whenever the outline is requested, not when setBorder
                // runs.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }
}
