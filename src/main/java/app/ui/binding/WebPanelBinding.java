/*
 * Inflates the activity_gate layout and exposes its web view next to the constraint-layout root
 * that getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.R;

public final class WebPanelBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final WebView webView;
   public WebPanelBinding(ConstraintLayout rootView, WebView webView) {
      this.rootView = rootView;
      this.webView = webView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static WebPanelBinding inflate(LayoutInflater inflater) {
      // The root is inflated detached; the cast fails if it is not a ConstraintLayout, and webView
      // is null if web_view is absent.
      View root = inflater.inflate(R.layout.activity_gate, null, false);
      return new WebPanelBinding((ConstraintLayout) root, root.findViewById(R.id.web_view));
   }
}
