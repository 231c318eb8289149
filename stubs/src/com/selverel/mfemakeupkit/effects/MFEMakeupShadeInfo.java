// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

import java.util.List;

public class MFEMakeupShadeInfo {
  public final MFEMakeupLayer makeupLayer;
  public float lipPlumping;

  public MFEMakeupShadeInfo(MFEMakeupLayer makeupLayer) {
    this.makeupLayer = makeupLayer;
  }

  /** Puts the layer into the look's slot for the category; replace empties the slot first. */
  public void applyToLook(MFEMakeupLook look, MFEMakeupProductCategory category, boolean replace) {
    List<MFEMakeupLayer> slot;
    switch (category) {
      case Primer: look.primerLayer = makeupLayer; return;
      case Foundation: case Cushion: case SettingSpray: slot = look.foundationLayers; break;
      case Concealer: slot = look.concealerLayers; break;
      case Mascara: case FalseLash: slot = look.mascaraLayers; break;
      case EyeLiner: slot = look.eyeLinerLayers; break;
      case EyeShadow: slot = look.eyeshadowLayers; break;
      case Lip: case LipLiner: slot = look.lipLayers; look.lipPlumping = Math.max(look.lipPlumping, lipPlumping); break;
      case Highlight: case Contour: case Blush: slot = look.blushLayers; break;
      case Brow: slot = look.browLayers; break;
      default: return;
    }
    if (replace) slot.clear();
    slot.add(makeupLayer);
  }
}
