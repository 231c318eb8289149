/*
 * Screen that binds a layout with two cards and two list rows, then attaches a CheckActionListener
 * with its own code, 0 to 3, to each card and to the container of each of the binding's two
 * panels. inflateBinding checks the required children in a fixed order and remembers the ID being
 * checked, so a missing view is reported by its resource name. onCreatedBinding reads the binding
 * back from getBinding and writes the two fixed texts from the fields into the panel labels.
 */
package m.ssgdfm.com.presentation.intro;

import androidx.viewbinding.ViewBinding;

import clicks.CheckActionListener;

import app.ui.binding.CardPairBinding;
import app.ui.binding.ListRowBinding;

import app.callbacks.BaseActivity;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ChinaFirstCheckActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public final String privacyPolicyText;
    public final String serviceAgreementText;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final ViewBinding inflateBinding() {
        View root = getLayoutInflater().inflate(2131558430, null, false);
        // This value is updated before each lookup, so when a lookup returns null the exception
        // names exactly that ID.
        int missingId = 2131361932;
        CardView cardView = (CardView) ViewBindings.findChildViewById(root, 2131361932);
        if (cardView != null) {
            missingId = 2131361998;
            // Some children are only checked for presence and are not kept in the binding.
            if (((TextView) ViewBindings.findChildViewById(root, 2131361998)) != null) {
                missingId = 2131362154;
                if (((LinearLayout) ViewBindings.findChildViewById(root, 2131362154)) != null) {
                    missingId = 2131362294;
                    CardView cardView2 = (CardView) ViewBindings.findChildViewById(root, 2131362294);
                    if (cardView2 != null) {
                        missingId = 2131362334;
                        View firstRowView = ViewBindings.findChildViewById(root, 2131362334);
                        if (firstRowView != null) {
                            ListRowBinding firstRow = ListRowBinding.bind(firstRowView);
                            missingId = 2131362475;
                            View secondRowView = ViewBindings.findChildViewById(root, 2131362475);
                            if (secondRowView != null) {
                                ListRowBinding secondRow = ListRowBinding.bind(secondRowView);
                                missingId = 2131362498;
                                if (((TextView) ViewBindings.findChildViewById(root, 2131362498)) != null) {
                                    missingId = 2131362506;
                                    if (((ImageView) ViewBindings.findChildViewById(root, 2131362506)) != null) {
                                        // Reached only after all eight lookups succeed; the
                                        // binding keeps the root, both cards and both row
                                        // bindings.
                                        return new CardPairBinding((ConstraintLayout) root, cardView, cardView2, firstRow, secondRow);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onCreatedBinding(Bundle bundle) {
        CardPairBinding cardPairBinding = (CardPairBinding) getBinding();
        // Codes by target: 0 for the second card, 1 for the first card, 2 for the second panel
        // container and 3 for the first panel container. The second panel is labelled with
        // serviceAgreementText and the first with privacyPolicyText.
        com.bumptech.glide.ViewHelpers.onClick(cardPairBinding.secondCard, new CheckActionListener(this, 0));
        com.bumptech.glide.ViewHelpers.onClick(cardPairBinding.firstCard, new CheckActionListener(this, 1));
        ((TextView) cardPairBinding.secondPanel.labelView).setText(this.serviceAgreementText);
        com.bumptech.glide.ViewHelpers.onClick((LinearLayout) cardPairBinding.secondPanel.container, new CheckActionListener(this, 2));
        ((TextView) cardPairBinding.firstPanel.labelView).setText(this.privacyPolicyText);
        com.bumptech.glide.ViewHelpers.onClick((LinearLayout) cardPairBinding.firstPanel.container, new CheckActionListener(this, 3));
    }

    /**
     * Sets the two label texts that onCreatedBinding writes into the panels.
     */
    public ChinaFirstCheckActivity()
    {
        this.privacyPolicyText = "\u67e5\u770b\u9690\u79c1\u653f\u7b56";
        this.serviceAgreementText = "\u67e5\u770b\u670d\u52a1\u534f\u8bae";
    }
}
