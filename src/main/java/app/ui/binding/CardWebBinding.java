/*
 * Keeps a card, an image, a text view and a web view under one constraint-layout root; it performs
 * no inflation or lookup itself, so callers must pass views already found in the matching layout,
 * and getRoot returns the root unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardWebBinding implements ViewBinding {
   public final CardView cardView;
   public final ImageView imageView;
   public final ConstraintLayout rootView;
   public final TextView textView;
   public final WebView webView;
   public CardWebBinding(ConstraintLayout rootView, CardView cardView, ImageView imageView, TextView textView, WebView webView) {
      this.rootView = rootView;
      this.cardView = cardView;
      this.imageView = imageView;
      this.textView = textView;
      this.webView = webView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
