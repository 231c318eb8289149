/*
 * Inflates the activity_intro layout and exposes its web view next to the constraint-layout root
 * that getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.R;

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

   public static WebPageBinding inflate(LayoutInflater inflater) {
      // With no parent, the root stays detached; a non-ConstraintLayout root throws
      // ClassCastException and an absent web_view id gives a null webView.
      View root = inflater.inflate(R.layout.activity_intro, null, false);
      return new WebPageBinding((ConstraintLayout) root, root.findViewById(R.id.web_view));
   }
}
