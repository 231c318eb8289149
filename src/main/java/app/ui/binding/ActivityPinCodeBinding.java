/*
 * Holds the PIN screen's views as final fields, filled once by the constructor. The caller finds
 * each view and passes it in; this binding does no lookup itself, and getRoot returns the
 * ConstraintLayout it was given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.ui.views.IncludeBorderLineTextView;

/**
 * Views of the PIN screen (layout activity_pin_code): six entry dots, the keypad, the close
 * button, the title and the second guide line.
 */
public final class ActivityPinCodeBinding implements ViewBinding {

    /**
     * Private and reached only through getRoot, which keeps the ConstraintLayout type for its
     * callers.
     */
    private final ConstraintLayout rootView;
    public final View pin1;
    public final View pin2;
    public final View pin3;
    public final View pin4;
    public final View pin5;
    public final View pin6;
    /**
     * The RecyclerView that holds the keypad.
     */
    public final RecyclerView listView;
    /**
     * Typed IncludeBorderLineTextView, a text view rather than an ImageView.
     */
    public final IncludeBorderLineTextView imageView;
    public final TextView secondText;
    public final TextView titleView;

    public ActivityPinCodeBinding(ConstraintLayout rootView, View pin1, View pin2, View pin3, View pin4, View pin5,
                                  View pin6, RecyclerView listView, IncludeBorderLineTextView imageView,
                                  TextView secondText, TextView titleView) {
        this.rootView = rootView;
        this.pin1 = pin1;
        this.pin2 = pin2;
        this.pin3 = pin3;
        this.pin4 = pin4;
        this.pin5 = pin5;
        this.pin6 = pin6;
        this.listView = listView;
        this.imageView = imageView;
        this.secondText = secondText;
        this.titleView = titleView;
    }

    /**
     * The covariant return type lets callers get a ConstraintLayout without a cast, while
     * ViewBinding sees a View.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
