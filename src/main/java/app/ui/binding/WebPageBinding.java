package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one WebView under a ConstraintLayout root. getRoot always returns the root.
 */
public final class WebPageBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final WebView webView;
   public WebPageBinding(ConstraintLayout rootView, WebView webView) {
      this.rootView = rootView;
      this.webView = webView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
