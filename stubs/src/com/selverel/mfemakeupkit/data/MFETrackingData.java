// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.data;

public class MFETrackingData {
  private final boolean facePoints;

  public MFETrackingData(boolean facePoints) {
    this.facePoints = facePoints;
  }

  public boolean hasFacePoints() {
    return facePoints;
  }
}
