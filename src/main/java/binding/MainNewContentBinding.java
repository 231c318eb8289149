/*
 * Holds the main screen content's views as typed fields, so code reaches them without lookups. The
 * constructor receives all twelve views already found and only stores them, and getRoot returns
 * the root for attaching. Nothing here inflates or checks the views.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import m.ssgdfm.com.ui.views.AnimFABCustomView;
import me.dkzwm.widget.srl.TwoLevelSmoothRefreshLayout;

/**
 * The main screen's content (layout main_new_content): floating banner, bottom bar, top/arrange
 * buttons, the pull-to-refresh layout with its date and interval labels. Built by HomeSupplier.
 */
public final class MainNewContentBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   /**
    * The floating banner, of the same view class that the base frame uses for its banner and fab.
    */
   public final AnimFABCustomView animFabCustomView;
   public final FrameLayout bottomContainer;
   public final FrameLayout btnArrangeContainer;
   public final FloatingActionButton btnTop;
   /**
    * btnTop is a FloatingActionButton, while btnTopImg and btnTopImgX are separate ImageViews
    * stored next to it.
    */
   public final ImageView btnTopImg;
   public final ImageView btnTopImgX;
   public final ConstraintLayout clMainNew;
   public final TwoLevelSmoothRefreshLayout ehRefresh;
   public final TextView mainDate;
   public final TextView mainInterval;
   public final FloatingActionButton mtEnd;

   public MainNewContentBinding(ConstraintLayout rootView, AnimFABCustomView animFabCustomView, FrameLayout bottomContainer, FrameLayout btnArrangeContainer, FloatingActionButton btnTop, ImageView btnTopImg, ImageView btnTopImgX, ConstraintLayout clMainNew, TwoLevelSmoothRefreshLayout ehRefresh, TextView mainDate, TextView mainInterval, FloatingActionButton mtEnd) {
      this.rootView = rootView;
      this.animFabCustomView = animFabCustomView;
      this.bottomContainer = bottomContainer;
      this.btnArrangeContainer = btnArrangeContainer;
      this.btnTop = btnTop;
      this.btnTopImg = btnTopImg;
      this.btnTopImgX = btnTopImgX;
      // clMainNew is a field separate from rootView; getRoot returns rootView, never clMainNew.
      this.clMainNew = clMainNew;
      this.ehRefresh = ehRefresh;
      this.mainDate = mainDate;
      this.mainInterval = mainInterval;
      this.mtEnd = mtEnd;
   }

   @Override
   public View getRoot() {
      return this.rootView;
   }
}
