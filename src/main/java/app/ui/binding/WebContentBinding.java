/*
 * Keeps an image, a title and a web view under one constraint-layout root; it only stores
 * references, so page loading and web view settings are handled by whoever holds webView.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WebContentBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final ImageView imageView;
   public final TextView titleView;
   public final WebView webView;
   public WebContentBinding(ConstraintLayout rootView, ImageView imageView, TextView titleView, WebView webView) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.titleView = titleView;
      this.webView = webView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
