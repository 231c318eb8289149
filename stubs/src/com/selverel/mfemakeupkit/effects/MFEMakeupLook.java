// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

import java.util.ArrayList;
import java.util.List;

public class MFEMakeupLook {
  public float skinClearingAmount;
  public float skinBrighteningAmount;
  public float intensity = 1f;
  public boolean shouldApplySkinEffectsToBaseLook;
  public float lipPlumping;
  public MFEMakeupLayer primerLayer;
  public final List<MFEMakeupLayer> foundationLayers = new ArrayList<>();
  public final List<MFEMakeupLayer> concealerLayers = new ArrayList<>();
  public final List<MFEMakeupLayer> mascaraLayers = new ArrayList<>();
  public final List<MFEMakeupLayer> eyeLinerLayers = new ArrayList<>();
  public final List<MFEMakeupLayer> eyeshadowLayers = new ArrayList<>();
  public final List<MFEMakeupLayer> lipLayers = new ArrayList<>();
  public final List<MFEMakeupLayer> blushLayers = new ArrayList<>();
  public final List<MFEMakeupLayer> browLayers = new ArrayList<>();

  /** Every layer in the order the engine lays them on: primer first, eyes and brows last. */
  public List<MFEMakeupLayer> allLayers() {
    List<MFEMakeupLayer> all = new ArrayList<>();
    if (primerLayer != null) all.add(primerLayer);
    all.addAll(foundationLayers);
    all.addAll(concealerLayers);
    all.addAll(blushLayers);
    all.addAll(lipLayers);
    all.addAll(eyeshadowLayers);
    all.addAll(eyeLinerLayers);
    all.addAll(mascaraLayers);
    all.addAll(browLayers);
    return all;
  }
}
