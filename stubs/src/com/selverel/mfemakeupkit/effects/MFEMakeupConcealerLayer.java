// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

public class MFEMakeupConcealerLayer extends MFEMakeupLayer {
  public enum Presets { Default }

  public Presets preset;

  public MFEMakeupConcealerLayer(Presets preset, MFEMakeupProduct product) {
    super(product);
    this.preset = preset;
  }

  @Override public float strength() {
    return 0.3f;
  }
}
