// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.camera;

public enum ImageRotation {
  ROTATE0_FLIP, ROTATE0_NOFLIP, ROTATE90_FLIP, ROTATE90_NOFLIP,
  ROTATE180_FLIP, ROTATE180_NOFLIP, ROTATE270_FLIP, ROTATE270_NOFLIP
}
