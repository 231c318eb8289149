/*
 * Inflates the main screen layout and exposes two images, a relative-layout container and a web
 * view under a constraint-layout root; inflate is the only factory here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.R;

public final class RelativeWebBinding implements ViewBinding {
   public final RelativeLayout container;
   public final ImageView firstImage;
   public final ImageView secondImage;
   public final ConstraintLayout rootView;
   public final WebView webView;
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

   public static RelativeWebBinding inflate(LayoutInflater inflater) {
      // With a null parent, the root's XML layout params are ignored and the view stays detached
      // until the caller attaches getRoot.
      View root = inflater.inflate(R.layout.activity_main, null, false);
      // Children come back by id in order intro image, splash image, sub container, web view; an
      // absent id leaves that field null, and a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new RelativeWebBinding((ConstraintLayout) root, root.findViewById(R.id.intro_image), root.findViewById(R.id.splash_image), root.findViewById(R.id.sub_container), root.findViewById(R.id.web_view));
   }
}
