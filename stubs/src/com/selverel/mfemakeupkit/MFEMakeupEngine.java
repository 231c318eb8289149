// Stand-in for the makeup kit's engine (the vendor's native renderer, served by no registry): only the
// members the app calls. It keeps the look and the photo it is given and renders the look onto the photo's
// skin-coloured pixels in plain Java; the camera is looked up through the kit's own CameraHelper.
package com.selverel.mfemakeupkit;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.selverel.mfemakeupkit.camera.CameraHelper;
import com.selverel.mfemakeupkit.camera.ImageRotation;
import com.selverel.mfemakeupkit.camera.MFEAndroidCameraParameters;
import com.selverel.mfemakeupkit.data.MFEMakeupRenderingParameters;
import com.selverel.mfemakeupkit.data.MFETrackingData;
import com.selverel.mfemakeupkit.effects.MFEMakeupLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupLook;

public class MFEMakeupEngine {
  public enum Region { US }

  public interface CaptureOutputCompletionHandler {
    void onCapturedOutput(Bitmap originalImage, Bitmap processedImage);
  }

  public interface MFEMakeupEngineDetectionCallback {
    void onMFEMakeupFinishedDetection(MFETrackingData data);
  }

  public interface MFEMakeupEngineErrorCallback {
    void onMFEMakeupEngineError(String message);
  }

  public interface MFEMakeupEngineStartedCallback {
    void onMFEMakeupEngineStarted();
  }

  public interface MFEMakeupEngineFailedCallback {
    void onMFEMakeupEngineFailed(String reason);
  }

  private final Application application;
  private final Region region;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private MFEMakeupRenderingParameters makeupRenderingParameters = new MFEMakeupRenderingParameters(false);
  private MFEMakeupLook look = new MFEMakeupLook();
  private MFEMakeupEngineErrorCallback errorCallback;
  private MFEMakeupEngineDetectionCallback detectionCallback;
  private MFEMakeupView makeupView;
  private boolean resourcesLoaded;
  private Bitmap photo;
  private MFEAndroidCameraParameters cameraParameters;
  private Integer cameraId;
  private ImageRotation imageRotation;

  public MFEMakeupEngine(Application application, Region region) {
    this.application = application;
    this.region = region;
  }

  public MFEMakeupRenderingParameters getMakeupRenderingParameters() {
    return makeupRenderingParameters;
  }

  public void setMakeupRenderingParameters(MFEMakeupRenderingParameters parameters) {
    makeupRenderingParameters = parameters;
  }

  public void loadResources(Context context, Object listener) {
    resourcesLoaded = context != null;
  }

  public void setErrorCallback(MFEMakeupEngineErrorCallback callback) {
    errorCallback = callback;
  }

  public void setDetectionCallback(MFEMakeupEngineDetectionCallback callback) {
    detectionCallback = callback;
  }

  public void setMakeupView(MFEMakeupView view) {
    makeupView = view;
    showFrame();
  }

  public void setMakeupLook(MFEMakeupLook look) {
    this.look = look;
    showFrame();
  }

  public Integer getCameraId() {
    return cameraId;
  }

  public ImageRotation getImageRotation() {
    return imageRotation;
  }

  /** Live mode: the photo is dropped and the camera facing the requested way is looked up. */
  public void setCameraParameters(Context context, MFEAndroidCameraParameters parameters) {
    cameraParameters = parameters;
    photo = null;
    cameraId = CameraHelper.findCameraId(parameters.isFrontCamera);
    if (cameraId == null) {
      reportError("no " + (parameters.isFrontCamera ? "front" : "back") + " camera");
      return;
    }
    int screenDegrees = 90 * ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    imageRotation = CameraHelper.computeImageRotation(parameters.isFrontCamera, screenDegrees, parameters.cameraRotation);
  }

  /** Photo mode: the photo (mirrored when asked) becomes the source of every frame and capture. */
  public void startRunningWithPhoto(Bitmap bitmap, boolean mirrored, MFEMakeupEngineStartedCallback started,
      MFEMakeupEngineFailedCallback failed) {
    if (!resourcesLoaded || bitmap == null) {
      if (failed != null) failed.onMFEMakeupEngineFailed(resourcesLoaded ? "no photo" : "resources not loaded");
      return;
    }
    Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    if (mirrored) {
      Matrix flip = CameraHelper.rotationMatrix(ImageRotation.ROTATE0_FLIP);
      source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flip, false);
    }
    photo = source;
    if (detectionCallback != null) detectionCallback.onMFEMakeupFinishedDetection(detect(photo));
    showFrame();
    if (started != null) started.onMFEMakeupEngineStarted();
  }

  /** Hands the current source and its rendering to the handler; without a source both are null. */
  public void captureOutputWithCompletionHandler(CaptureOutputCompletionHandler completionHandler) {
    Bitmap original = photo;
    Bitmap processed = original == null ? null : render(original, look);
    completionHandler.onCapturedOutput(original, processed);
  }

  private void showFrame() {
    final MFEMakeupView view = makeupView;
    final Bitmap original = photo;
    if (view == null || original == null) return;
    final Bitmap processed = render(original, look);
    handler.post(new Runnable() {
      @Override public void run() {
        view.showFrame(original, processed);
      }
    });
  }

  private void reportError(String message) {
    if (errorCallback != null) errorCallback.onMFEMakeupEngineError(message);
  }

  /** A face is taken as found when at least 5% of the pixels are skin-coloured. */
  static MFETrackingData detect(Bitmap bitmap) {
    int[] pixels = pixels(bitmap);
    int skin = 0;
    for (int p : pixels) if (isSkin(p)) skin++;
    return new MFETrackingData(pixels.length > 0 && skin * 20 >= pixels.length);
  }

  /** Blends each layer's colour into the skin pixels, then applies the skin effects, all scaled by the intensity. */
  static Bitmap render(Bitmap source, MFEMakeupLook look) {
    int width = source.getWidth();
    int height = source.getHeight();
    int[] pixels = pixels(source);
    float intensity = look.intensity;
    boolean skinEffects = look.shouldApplySkinEffectsToBaseLook || !look.allLayers().isEmpty();
    for (int i = 0; i < pixels.length; i++) {
      int p = pixels[i];
      if (!isSkin(p)) continue;
      float r = Color.red(p), g = Color.green(p), b = Color.blue(p);
      for (MFEMakeupLayer layer : look.allLayers()) {
        float a = Math.max(0f, Math.min(1f, layer.amount() * layer.strength() * intensity));
        int c = layer.color();
        r += (Color.red(c) - r) * a;
        g += (Color.green(c) - g) * a;
        b += (Color.blue(c) - b) * a;
      }
      if (skinEffects) {
        float lift = look.skinBrighteningAmount * intensity * 0.2f;
        float smooth = look.skinClearingAmount * intensity * 0.2f;
        float mean = (r + g + b) / 3f;
        r += (255f - r) * lift + (mean - r) * smooth * 0.1f;
        g += (255f - g) * lift + (mean - g) * smooth * 0.1f;
        b += (255f - b) * lift + (mean - b) * smooth * 0.1f;
      }
      pixels[i] = Color.argb(Color.alpha(p), clamp(r), clamp(g), clamp(b));
    }
    Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    out.setPixels(pixels, 0, width, 0, 0, width, height);
    return out;
  }

  private static int[] pixels(Bitmap bitmap) {
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    return pixels;
  }

  private static boolean isSkin(int p) {
    int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
    return r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15;
  }

  private static int clamp(float v) {
    return Math.max(0, Math.min(255, Math.round(v)));
  }
}
