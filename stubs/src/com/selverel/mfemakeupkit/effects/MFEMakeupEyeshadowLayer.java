// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

public class MFEMakeupEyeshadowLayer extends MFEMakeupLayer {
  public enum Presets {
    Lid(0.2f), Crease(0.15f), Outer(0.1f);

    final float strength;

    Presets(float strength) {
      this.strength = strength;
    }

    /** The preset whose name ends the style name (case ignored), else Lid. */
    public static Presets get(String style) {
      return presetNamed(style, values(), Lid);
    }
  }

  public Presets preset;

  public MFEMakeupEyeshadowLayer(MFEMakeupProduct product) {
    this(Presets.Lid, product);
  }

  public MFEMakeupEyeshadowLayer(Presets preset, MFEMakeupProduct product) {
    super(product);
    this.preset = preset;
  }

  @Override public float strength() {
    return preset.strength;
  }
}
