// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

import android.graphics.Color;

/** A brow colour from its coloring params; a fill overlay adds its overlay amount to the colour amount. */
public class BrowLayer extends MFEMakeupLayer {
  public enum FillOverlayStyle { Xtrabrow2, XXXtrabrow4, XXXtrabrowNewmask3, Microblade }

  public BrowColoringParams coloringParams = new BrowColoringParams();
  public FillOverlayStyle fillOverlayStyle;
  public BrowOverlayParams fillOverlayParams;

  public BrowLayer() {
    super(null);
  }

  @Override public int color() {
    return Color.argb((int) coloringParams.colorA, (int) coloringParams.colorR, (int) coloringParams.colorG,
        (int) coloringParams.colorB);
  }

  @Override public float amount() {
    float overlay = fillOverlayStyle != null && fillOverlayParams != null ? fillOverlayParams.overlayAmount : 0f;
    return Math.min(1f, coloringParams.colorAmount + overlay);
  }

  @Override public float strength() {
    return 0.1f;
  }
}
