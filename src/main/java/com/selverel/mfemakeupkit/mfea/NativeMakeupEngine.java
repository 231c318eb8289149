/*
 * Java wrapper that owns native makeup-engine state through a long handle. initialize stores the
 * handle returned from the native side, release hands it back once and zeroes it, and
 * isInitialized reports whether a nonzero handle is held. The frame, tracking and rendering
 * natives take a long handle argument. onLibraryLoaded must run after the native library loads so
 * that registerNatives can bind the static natives.
 */
package com.selverel.mfemakeupkit.mfea;

import android.content.res.AssetManager;

import com.selverel.mfemakeupkit.MFEMakeupEngine;
import com.selverel.mfemakeupkit.data.MFEMakeupRenderingParameters;
import com.selverel.mfemakeupkit.data.MFETrackingData;
import com.selverel.mfemakeupkit.utils.MFEDebugInfo;
import com.selverel.mfemakeupkit.utils.MFEGLFramebuffer;

public class NativeMakeupEngine
{
  /**
   * Zero means no native state is held, and only initialize and release write it.
   */
  private long nativeHandle = 0L;
  public void initialize(String config, MFEMakeupEngine.Region region, AssetManager assetManager)
  {
    // Overwrites any handle already held without calling release first.
    nativeHandle = a(config, region, assetManager);
  }
  
  // Native function definitions.
  private native long a(String config, MFEMakeupEngine.Region region, AssetManager assetManager);
  private native void b();
  private long getNativeState()
  {
    return nativeHandle;
}
  public native boolean d(NativeFrame frame, long handle);
  public native void e(MFETrackingData trackingData, MFEDebugInfo debugInfo, long handle);
  public native boolean f(MFEGLFramebuffer source, MFEGLFramebuffer target, int option, MFETrackingData trackingData, MFEMakeupRenderingParameters renderingParameters, MFEDebugInfo debugInfo, long handle);
  
  public native void c();
  public native void h(String config);
  
  // General JNI helper functions.
  static public native int pointerSize();

  // Hooks up the static native functions once the library is loaded.
  static public void onLibraryLoaded()
  {
    registerNatives();
  }

  static private native void registerNatives();

  public void release()
  {
    // The zero check makes a second release a no-op, so b runs only once per handle.
    if (nativeHandle != 0L)
    {
      b();
      nativeHandle = 0L;
    }
  }

  public boolean isInitialized()
  {
    return nativeHandle != 0L;
  }
}
