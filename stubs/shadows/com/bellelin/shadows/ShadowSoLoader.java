// Stand-in for SoLoader under Robolectric: React Native's native libraries are built for devices and
// the JVM can't load them, so nothing is loaded.
package com.bellelin.shadows;

import android.content.Context;

import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

  @Implementation
  protected static void init(Context context, ExternalSoMapping externalSoMapping) {
  }

  @Implementation
  protected static boolean loadLibrary(String shortName) {
    return true;
  }
}
