// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

public class MFEMakeupBlushLayer extends MFEMakeupLayer {
  public enum Presets { Blush, Highlight, Contour }

  public Presets preset;

  public MFEMakeupBlushLayer(Presets preset, MFEMakeupProduct product) {
    super(product);
    this.preset = preset;
  }

  @Override public float strength() {
    return preset == Presets.Blush ? 0.25f : 0.15f;
  }
}
