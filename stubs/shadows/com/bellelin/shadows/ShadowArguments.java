// Stand-in for React Native's native-backed maps and arrays: Arguments gives React Native's own
// JavaOnlyArray and JavaOnlyMap, which the JVM can make.
package com.bellelin.shadows;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {

  @Implementation
  protected static WritableArray createArray() {
    return new JavaOnlyArray();
  }

  @Implementation
  protected static WritableMap createMap() {
    return new JavaOnlyMap();
  }
}
