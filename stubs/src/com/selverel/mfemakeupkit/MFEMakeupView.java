// Stand-in for the makeup kit's preview view: shows the engine's latest frame, or the frame without
// makeup while the "before" view is visible.
package com.selverel.mfemakeupkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MFEMakeupView extends ImageView {
  private Bitmap before;
  private Bitmap after;
  private boolean beforeViewVisible;

  public MFEMakeupView(Context context) {
    super(context);
  }

  public MFEMakeupView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setBeforeViewVisible(boolean visible) {
    beforeViewVisible = visible;
    setImageBitmap(visible ? before : after);
  }

  void showFrame(Bitmap original, Bitmap processed) {
    before = original;
    after = processed;
    setImageBitmap(beforeViewVisible ? before : after);
  }
}
