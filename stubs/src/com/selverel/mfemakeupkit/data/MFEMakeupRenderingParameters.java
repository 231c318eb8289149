// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.data;

public class MFEMakeupRenderingParameters {
  public final boolean drawTrackingPoints;

  public MFEMakeupRenderingParameters(boolean drawTrackingPoints) {
    this.drawTrackingPoints = drawTrackingPoints;
  }
}
