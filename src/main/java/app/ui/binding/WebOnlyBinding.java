/*
 * Inflates the activity_chatbot layout and keeps its web view beside the constraint-layout root;
 * inflate is the only factory here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.R;

public final class WebOnlyBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final WebView webView;
   public WebOnlyBinding(ConstraintLayout rootView, WebView webView) {
      this.rootView = rootView;
      this.webView = webView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static WebOnlyBinding inflate(LayoutInflater inflater) {
      // Inflated with no parent; the root must be a ConstraintLayout or the cast throws, and an
      // absent web_view id leaves webView null.
      View root = inflater.inflate(R.layout.activity_chatbot, null, false);
      return new WebOnlyBinding((ConstraintLayout) root, root.findViewById(R.id.web_view));
   }
}
