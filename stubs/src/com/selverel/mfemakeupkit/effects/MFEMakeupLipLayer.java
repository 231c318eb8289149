// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

public class MFEMakeupLipLayer extends MFEMakeupLayer {
  public enum Presets { Default, Brilliant }

  public enum Placement { Full, OuterVertical, InnerVertical, InnerHorizontal, OuterHorizontal }

  public Presets presetStyle = Presets.Default;
  public Placement placement = Placement.Full;

  public MFEMakeupLipLayer(MFEMakeupProduct product) {
    super(product);
  }

  /** A partial placement covers about half the lips; Brilliant lays the colour on more strongly. */
  @Override public float strength() {
    return (presetStyle == Presets.Brilliant ? 0.45f : 0.35f) * (placement == Placement.Full ? 1f : 0.5f);
  }
}
