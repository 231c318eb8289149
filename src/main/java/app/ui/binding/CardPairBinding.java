/*
 * Describes a layout holding two cards, each with a nested ListRowBinding for its panel contents;
 * the nested bindings keep their own roots and views, while getRoot here returns only the outer
 * constraint layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardPairBinding implements ViewBinding {
   public final CardView firstCard;
   public final ListRowBinding firstPanel;
   public final CardView secondCard;
   public final ListRowBinding secondPanel;
   public final ConstraintLayout rootView;
   /**
    * Arguments come cards first, then panels, which differs from the order the fields are declared
    * in.
    */
   public CardPairBinding(ConstraintLayout rootView, CardView firstCard, CardView secondCard, ListRowBinding firstPanel, ListRowBinding secondPanel) {
      this.rootView = rootView;
      this.firstCard = firstCard;
      this.secondCard = secondCard;
      this.firstPanel = firstPanel;
      this.secondPanel = secondPanel;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
