// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

public class BrowOverlayParams {
  public float overlayAmount = 0.5f;
}
