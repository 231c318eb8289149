/*
 * Glide target that, once the banner bitmap has loaded, configures the floating action button from
 * the banner's type string. The type A, B or C selects the button variant, its background and
 * which animation starts; a null or unknown type hides the button instead. After the animation
 * starts, the button is marked expanded and the main activity is registered to hear when it
 * closes.
 */
package app.presentation.handlers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import m.ssgdfm.com.data.intro.FloatingBanner;
import m.ssgdfm.com.presentation.main.MainActivity;
import m.ssgdfm.com.ui.views.AnimFABCustomView;

/**
 * Image target that shows the floating banner image in the floating action button view.
 */
public final class FloatingBannerTarget
extends CustomTarget<Bitmap> {

    /**
     * Only the banner's type is read from it.
     */
    public final FloatingBanner banner;
    public final AnimFABCustomView view;
    public final MainActivity activity;

    public FloatingBannerTarget(final FloatingBanner banner, final AnimFABCustomView view,
        final MainActivity activity) {
        super();
        this.banner = banner;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
        final Bitmap bitmap = (Bitmap) resource;
        // A null type takes the else branch and hides the button without touching its icon.
        final String type = banner.getType();
        if (type != null) {
            AnimFABCustomView.Type fabType;
            switch (type) {
                case "A":
                    fabType = AnimFABCustomView.Type.A;
                    break;
                case "B":
                    fabType = AnimFABCustomView.Type.B;
                    break;
                case "C":
                    fabType = AnimFABCustomView.Type.C;
                    break;
                // Any other string, such as a lowercase "a", hides the button and returns before
                // the icon, background or animation is set.
                default:
                    view.setVisibility(View.GONE);
                    return;
            }
            view.setType(fabType);
            final ImageView iconView = view.getIcon();
            if (iconView != null) {
                iconView.setImageBitmap(bitmap);
            }
            final GradientDrawable drawable = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL, filled with a fixed red.
            drawable.setShape(1);
            drawable.setColor(Color.parseColor("#f95c4c"));
            // Only type C gets the red oval; A and B have their background set to null.
            view.setBackground(fabType != AnimFABCustomView.Type.C ? null : drawable);
            view.setVisibility(View.VISIBLE);
            // The animation follows the type the view reports after setType, not fabType directly.
            final AnimFABCustomView.Type currentType = view.getType();
            final var typeQualifier = currentType;
            final int type1;

            if (currentType == null) {
                type1 = -1;
            } else {
                // A gives 1 and B gives 2; C, like a null type (-1), falls to the default branch.
                type1 = typeQualifier == AnimFABCustomView.Type.A ? 1 : typeQualifier == AnimFABCustomView.Type.B ? 2 : 3;
            }

            // Example: banner type "B" gives Type.B, type1 2 and the entrance animator; type "C"
            // gives 3, shows the ring above its siblings and starts the pulse.
            switch (type1) {
                case 1:
                    final var bounceAnimator = view.getBounceAnimator();
                    // Each animator and the ring view may be null; a missing one is skipped
                    // without error.
                    if (bounceAnimator != null) {
                        bounceAnimator.start();
                    }
                    break;
                case 2:
                    final var entranceAnimator = view.getEntranceAnimator();
                    if (entranceAnimator != null) {
                        entranceAnimator.start();
                    }
                    break;
                default:
                    final var ringView = view.getRingView();
                    if (ringView != null) {
                        ringView.setVisibility(View.VISIBLE);
                        ringView.bringToFront();
                    }
                    final var pulseAnimator = view.getPulseAnimator();
                    if (pulseAnimator != null) {
                        pulseAnimator.start();
                    }
            }
            // Runs for all three types, after the animation has been started.
            view.setExpanded(true);
            view.setFabCloseListener(activity);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the load changes nothing; the view keeps its current icon and visibility.
     */
    @Override
    public void onLoadCleared(final Drawable placeholder) {
    }
}
