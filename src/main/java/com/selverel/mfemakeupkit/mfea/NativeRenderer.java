/*
 * Java wrapper owning native renderer state through a long handle, following the same pattern as
 * the engine: initialize stores the native handle, release gives it up once and zeroes it, and
 * isInitialized tests for nonzero. onLibraryLoaded must run after the library loads.
 */
package com.selverel.mfemakeupkit.mfea;

import android.graphics.Bitmap;

public class NativeRenderer
{
  private long nativeHandle = 0L;
  // Native function definitions.
  private native long a();
  private native void b();
  private long getNativeState()
  {
    return nativeHandle;
}
  public native void g(Bitmap source, Bitmap target, int option);
  public native void c(int option, float[] firstValues, float[] secondValues, int count, Bitmap bitmap, long handle);
  public void initialize()
  {
    nativeHandle = a();
  }

  // Hooks up the static native functions once the library is loaded.
  static public void onLibraryLoaded()
  {
    registerNatives();
  }

  static private native void registerNatives();

  public void release()
  {
    // Zeroing after b keeps repeated release calls from reaching native code again.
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
