/*
 * Lists the packages the React host loads: the core MainReactPackage, then RNSharePackage.
 */
package com.facebook.react;

import cl.json.RNSharePackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The native packages this build links, as React Native's autolinking lists them for the app.
 */
public class PackageList {

  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    // A fresh ArrayList each call, so a caller can add packages without changing later results.
    return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage(), new RNSharePackage()));
  }
}
