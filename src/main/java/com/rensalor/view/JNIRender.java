/*
 * Blurs through the native blurjni library, which is loaded when the class initializes. The float
 * radius is truncated to int, so 10.7 becomes 10, and release does nothing.
 */
package com.rensalor.view;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps with the native blurjni library.
 */
public class JNIRender implements BlurEngine {

  static {
    System.loadLibrary("blurjni");
  }

  private static native void Blur(Bitmap src, Bitmap dst, int radius);

  @Override
  public void release() {
  }

  @Override
  public void blur(float radius, Bitmap src, Bitmap dst) {
    Blur(src, dst, (int) radius);
  }

}
