/*
 * Static helpers for the Android camera API: find a camera by facing, work out how its frames must
 * be rotated and mirrored, pick a preview size, and turn a rotation into a graphics Matrix.
 * computeImageRotation calls findCameraId, and its ImageRotation result is the input
 * rotationMatrix takes. chooseOptimalPreviewSize works only from the given Camera.Parameters, and
 * no state is kept between calls.
 */
package com.selverel.mfemakeupkit.camera;

import android.graphics.Matrix;
import android.hardware.Camera;

import java.util.List;

public class CameraHelper {
  /**
   * Returns the first camera index whose facing matches, or null if none does, which includes a
   * device reporting zero cameras.
   */
  public static Integer findCameraId(boolean useFrontCamera) {
    int numberOfCameras = Camera.getNumberOfCameras();
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    for (int i = 0; i < numberOfCameras; i++) {
      Camera.getCameraInfo(i, cameraInfo);
      if (cameraInfo.facing == (useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
        return i;
      }
    }
    return null;
  }

  public static ImageRotation computeImageRotation(boolean useFrontCamera, int screenRotationDegrees, MFEAndroidCameraParameters.CameraRotation cameraRotation) {
    // Fallback when no matching camera exists: front defaults to a mirrored 270, back to no
    // rotation.
    ImageRotation rotation = (useFrontCamera ? ImageRotation.ROTATE270_FLIP : ImageRotation.ROTATE0_NOFLIP);
    if (cameraRotation == null) {
      cameraRotation = MFEAndroidCameraParameters.CameraRotation.ROTATE_0;
    }
    try {
      Integer id = findCameraId(useFrontCamera);
      if (id == null) {
        return rotation;
      }

      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(id, cameraInfo);
      int degrees;

      // rotate image based on screen rotation degrees and camera default orientation
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        // The mounting orientation adds to the screen rotation for front cameras, e.g. screen 90
        // with orientation 270 gives (90+270)%360 = 0.
        degrees = (screenRotationDegrees + cameraInfo.orientation) % 360;
      } else {
        // Adding 360 before subtracting keeps the sum non-negative, e.g. screen 0 with orientation
        // 90 gives 270.
        degrees = (screenRotationDegrees + 360 - cameraInfo.orientation) % 360;
      }

      // Adds the caller's extra rotation and wraps into 0..359, e.g. 270 plus ROTATE_180 gives 90.
      switch (cameraRotation) {
        case ROTATE_0:
          break;
        case ROTATE_90:
          degrees += 90;
          degrees %= 360;
          break;
        case ROTATE_180:
          degrees += 180;
          degrees %= 360;
          break;
        case ROTATE_270:
          degrees += 270;
          degrees %= 360;
          break;
      }

      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        // Front results are always mirrored, and any value other than 0, 90 or 180 maps to 270.
        switch (degrees) {
          case 0:
            rotation = ImageRotation.ROTATE0_FLIP;
            break;
          case 90:
            rotation = ImageRotation.ROTATE90_FLIP;
            break;
          case 180:
            rotation = ImageRotation.ROTATE180_FLIP;
            break;
          default:
            rotation = ImageRotation.ROTATE270_FLIP;
            break;
        }
      } else {
        // Back results are never mirrored, and an off-grid value falls back to no rotation.
        switch (degrees) {
          case 0:
            rotation = ImageRotation.ROTATE0_NOFLIP;
            break;
          case 90:
            rotation = ImageRotation.ROTATE90_NOFLIP;
            break;
          case 180:
            rotation = ImageRotation.ROTATE180_NOFLIP;
            break;
          case 270:
            rotation = ImageRotation.ROTATE270_NOFLIP;
            break;
          default:
            rotation = ImageRotation.ROTATE0_NOFLIP;
            break;
        }
      }
    } catch (Exception e) {
      // Any exception while querying camera info gives the same facing-based defaults as a missing
      // camera.
      return (useFrontCamera ? ImageRotation.ROTATE270_FLIP : ImageRotation.ROTATE0_NOFLIP);
    }
    return rotation;
  }

  /**
   * Returns null if parameters or the size list is null or no candidate qualifies.
   */
  public static Camera.Size chooseOptimalPreviewSize(int width, int height, Camera.Parameters parameters) {
    double targetAspect;
    Camera.Size chosenSize;
    boolean noTargetDimensions = (width <= 0 || height <= 0);
    targetAspect = ((double) width) / Math.max(1, height);
    chosenSize = null;

    double minDifference = Double.MAX_VALUE;
    if (parameters != null) {
      List<Camera.Size> allSizes = parameters.getSupportedPreviewSizes();
      if (allSizes != null) {
        for (Camera.Size size : allSizes) {
          if ((size == null) || (size.width <= 0) || (size.height <= 0)) {
            continue;
          }
          double aspect = (double) size.width / size.height;
          // Sums relative width, aspect and height errors, so a 1280x720 size for a 1280x720
          // target scores 0. With no positive target, 1/area makes larger sizes score lower.
          double difference = noTargetDimensions ? (1.0 / (size.width * size.height)) : (Math.abs(((double) (size.width - width)) / width)
              + Math.abs(aspect - targetAspect) / targetAspect + Math.abs(((double) (size.height - height)) / height));
          // Only sizes with both sides divisible by 4 qualify, and strict less-than keeps the
          // earliest size on ties.
          if ((size.width % 4 == 0) && (size.height % 4 == 0) && (difference < minDifference)) {
            minDifference = difference;
            chosenSize = size;
          }
        }
      }
    }

    return chosenSize;
  }

  /**
   * FLIP variants mirror horizontally before rotating by the negated angle, and null yields the
   * identity matrix.
   */
  public static Matrix rotationMatrix(ImageRotation rotation) {
    if (rotation == null) {
      rotation = ImageRotation.ROTATE0_NOFLIP;
    }
    Matrix m = new Matrix();
    switch (rotation) {
      case ROTATE0_FLIP:
        m.postScale(-1.0f, 1.0f);
        break;
      case ROTATE0_NOFLIP:
        break;
      case ROTATE90_FLIP:
        m.postScale(-1.0f, 1.0f);
        m.postRotate(-90);
        break;
      case ROTATE90_NOFLIP:
        m.postRotate(-90);
        break;
      case ROTATE180_FLIP:
        m.postScale(-1.0f, 1.0f);
        m.postRotate(-180);
        break;
      case ROTATE180_NOFLIP:
        m.postRotate(-180);
        break;
      case ROTATE270_FLIP:
        m.postScale(-1.0f, 1.0f);
        m.postRotate(-270);
        break;
      case ROTATE270_NOFLIP:
        m.postRotate(-270);
        break;
    }
    return m;
  }
}
