/*
 * Groups the state kept for one camera stream (source frame, GL texture ids, SurfaceTexture, frame
 * listener, label, timestamp, rotation and enabled flag) alongside static lifecycle entry points
 * and a class-wide lock object.
 */
package com.selverel.mfemakeupkit.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.selverel.mfemakeupkit.camera.frame.CameraFrame;

class CameraResources {
  // State of a single camera stream
  public static class FrameState {
    CameraFrame source;
    int[] textureIds;
    SurfaceTexture surfaceTexture;
    /**
     * Label starts empty, while the other object fields start null.
     */
    String label = "";
    Long timestamp;
    MFEAndroidCameraParameters.CameraRotation rotation;
    Boolean enabled;
    SurfaceTexture.OnFrameAvailableListener frameListener;
  }

  private static final Object LOCK = new Object();

  public CameraResources() {
  }

  public static void resetState() {
  }

  public static void initialize(Context context) {
  }

  public static boolean isValid(FrameState state) {
    return false;
  }

  public static void shutdown() {
  }
}
