// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

public class BrowColoringParams {
  public float colorA = 255f;
  public float colorR = 90f;
  public float colorG = 60f;
  public float colorB = 40f;
  public float colorAmount = 0.5f;
  public float sparkleIntensity;
  public float sparkleR = 255f;
  public float sparkleG = 255f;
  public float sparkleB = 255f;
  public float sparkleDensity = 1f;
  public float sparkleSize;
  public float sparkleColorVariation;
  public float sparkleSizeVariation;
  public float sparkleBaseReflectivity = 0.3f;
}
