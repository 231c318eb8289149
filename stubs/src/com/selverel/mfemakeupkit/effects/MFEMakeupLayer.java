// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

/** A product laid on the face; the engine blends color() in by amount() times strength(). */
public class MFEMakeupLayer {
  public MFEMakeupProduct product;

  public MFEMakeupLayer(MFEMakeupProduct product) {
    this.product = product;
  }

  public int color() {
    return product == null ? 0 : product.color;
  }

  public float amount() {
    return product == null ? 0f : product.amount;
  }

  public float strength() {
    return 0.5f;
  }

  /** The preset whose name ends the style name (case ignored), else the fallback. */
  static <E extends Enum<E>> E presetNamed(String style, E[] presets, E fallback) {
    for (E p : presets) {
      if (style != null && style.toLowerCase().endsWith(p.name().toLowerCase())) return p;
    }
    return fallback;
  }
}
