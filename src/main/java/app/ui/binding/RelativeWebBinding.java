package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a ConstraintLayout root with two images, a RelativeLayout and a WebView.
 */
public final class RelativeWebBinding implements ViewBinding {
   public final RelativeLayout container;
   public final ImageView firstImage;
   public final ImageView secondImage;
   public final ConstraintLayout rootView;
   public final WebView webView;
   /**
    * The images come before the RelativeLayout, and the WebView comes last.
    */
   public RelativeWebBinding(ConstraintLayout rootView, ImageView firstImage, ImageView secondImage, RelativeLayout container, WebView webView) {
      this.rootView = rootView;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.container = container;
      this.webView = webView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

}
