/*
 * Hosts the React Native component named "main" and keeps MainApplication's activity stack in step
 * with its own lifecycle. It adds its class once creation has run and removes it before
 * destruction runs.
 */
package com.bellelin.app

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  // The JavaScript component registered as "main".
  override fun getMainComponentName(): String = "main"

  /**
   * fabricEnabled, from the default entry point, decides whether the delegate renders with the new
   * architecture.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    (application as MainApplication).addActivityToStack(javaClass)
  }

  /**
   * Removal comes before super.onDestroy, so while this activity lives, the stack reports it.
   */
  override fun onDestroy() {
    (application as MainApplication).removeActivityFromStack(javaClass)
    super.onDestroy()
  }
}
