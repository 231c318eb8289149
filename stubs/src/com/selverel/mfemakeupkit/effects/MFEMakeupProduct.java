// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

public class MFEMakeupProduct {
  public int color;
  public float amount = 1f;
  public float gloss;
  public float glossDetail;
  public float contrastBoost;
  public float wetness;
  public float envMappingIntensity;
  public int envMappingColor;
  public float envMappingRotationY;
  public float envMappingCurve;
  public float envMappingBumpIntensity;
  public float glitter;
  public int glitterColor;
  public float glitterSize;
  public float glitterDensity;
  public float glitterColorVariation;
  public float glitterSizeVariation;
  public float glitterBaseReflectivity;
  public float skinClearing;
  public float skinGlow;
  public boolean isSkinGlowDynamicByRotation;
  public boolean enableDynamicColor;
  public float vinylIntensity;
  public float metallicIntensity;
  public float matteness;
}
