// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

public class MFEMakeupEyeLinerLayer extends MFEMakeupLayer {
  public enum Presets {
    Default(0.15f);

    final float strength;

    Presets(float strength) {
      this.strength = strength;
    }

    /** The preset whose name ends the style name (case ignored), else Default. */
    public static Presets get(String style) {
      return presetNamed(style, values(), Default);
    }
  }

  public Presets preset;

  public MFEMakeupEyeLinerLayer(MFEMakeupProduct product) {
    this(Presets.Default, product);
  }

  public MFEMakeupEyeLinerLayer(Presets preset, MFEMakeupProduct product) {
    super(product);
    this.preset = preset;
  }

  @Override public float strength() {
    return preset.strength;
  }
}
