// Stand-in for the makeup kit (served by no registry): only the members the app and the kit's own files call.
package com.selverel.mfemakeupkit.camera;

public class MFEAndroidCameraParameters {
  public enum CameraRotation { ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270 }

  public boolean isFrontCamera;
  public boolean isContinuousAutoFocusOn;
  public CameraRotation cameraRotation = CameraRotation.ROTATE_0;
}
