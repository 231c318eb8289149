// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.effects;

public enum MFEMakeupProductCategory {
  Undefined, Foundation, Concealer, Primer, Cushion, SettingSpray, Highlight, Contour, Blush,
  EyeLiner, EyeShadow, Mascara, FalseLash, Brow, Lip, LipLiner
}
