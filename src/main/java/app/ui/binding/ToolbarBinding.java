/*
 * Inflates the base activity frame and holds its views, so a screen can fill contentContainer and
 * drive the frame's controls. The private constructor receives the inflated root and finds each
 * child by id. inflate is the only way to create an instance, so every instance comes from
 * activity_base.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.R;
import m.ssgdfm.com.ui.views.AnimFABCustomView;
import me.dkzwm.widget.srl.TwoLevelSmoothRefreshLayout;

/**
 * The app frame around a screen's content: pull-to-refresh, the page progress, the floating banner,
 * the bottom buttons and the popup-window controls.
 */
public final class ToolbarBinding implements ViewBinding {
   public final FrameLayout rootView;
   public final FrameLayout contentContainer;
   public final TwoLevelSmoothRefreshLayout ehRefresh;
   public final ProgressBar progressView;
   /**
    * banner and fab share the AnimFABCustomView type but come from different ids,
    * anim_fab_custom_view and fab.
    */
   public final AnimFABCustomView banner;
   public final AnimFABCustomView fab;
   public final FrameLayout bottomContainer;
   public final ImageView leftButton;
   public final ImageView rightButton;
   public final ImageView historyBack;
   public final ImageView windowClose;
   public final TextView mainInterval;

   private ToolbarBinding(View root) {
      // The cast fails unless the layout's root is a FrameLayout. Each findViewById result is cast
      // to its field's type, so a view of another class under one of these ids throws here.
      this.rootView = (FrameLayout) root;
      this.contentContainer = root.findViewById(R.id.content_container);
      this.ehRefresh = root.findViewById(R.id.eh_refresh);
      this.progressView = root.findViewById(R.id.progress_view);
      this.banner = root.findViewById(R.id.anim_fab_custom_view);
      this.fab = root.findViewById(R.id.fab);
      this.bottomContainer = root.findViewById(R.id.bottom_container);
      this.leftButton = root.findViewById(R.id.left_button);
      this.rightButton = root.findViewById(R.id.right_button);
      this.historyBack = root.findViewById(R.id.history_back);
      this.windowClose = root.findViewById(R.id.window_close);
      this.mainInterval = root.findViewById(R.id.main_interval);
   }

   public static ToolbarBinding inflate(LayoutInflater inflater) {
      return new ToolbarBinding(inflater.inflate(R.layout.activity_base, null, false));
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
