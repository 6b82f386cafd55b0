package com.bellelin.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.webkit.CookieManager
import cl.json.ShareApplication
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.PackageList
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.bellelin.BleBridgeModulePackage
import expo.modules.ApplicationLifecycleDispatcher
import java.io.File

class MainApplication : Application(), ShareApplication, ReactApplication {
  private val runningActivities = mutableListOf<Class<*>>()

  override val reactNativeHost: ReactNativeHost by lazy {
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =
            PackageList(this).packages.toMutableList().apply {
              add(BleBridgeModulePackage())
            }

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = true
        override val isHermesEnabled: Boolean = true
      }
  }

  override val reactHost: ReactHost by lazy {
    DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)
  }

  override fun getFileProviderAuthority(): String {
    return "com.bellelin.app.provider";
  }

  fun addActivityToStack(cls: Class<*>) {
    // Tracks classes, not instances: a class appears at most once, and one removal drops it.
    if (!runningActivities.contains(cls)) {
        runningActivities.add(cls)
    }
  }

  fun removeActivityFromStack(cls: Class<*>) {
      if (runningActivities.contains(cls)) {
          runningActivities.remove(cls)
      }
  }

  fun isActivityInBackStack(cls: Class<*>): Boolean {
      return runningActivities.contains(cls)
  }

  override fun onCreate() {
    super.onCreate()
    // SoLoader must be initialised before the New Architecture native entry point loads.
    SoLoader.init(this, OpenSourceMergedSoMapping)
    // Load the native entry point for the New Architecture.
    DefaultNewArchitectureEntryPoint.load()
    ApplicationLifecycleDispatcher.onApplicationCreate(this)

    // Clear data on first run or after a version change; shouldClearCache comes first so that
    // last_version is stored on the first run too.
    if (shouldClearCache() || !hasRunBefore()) {
      // bellelin.prefs is not touched by clearSharedPrefs, so this flag and last_version survive the
      // clear.
      setHasRunBefore(true)
      clearAppCache()
    }


    // Register the Factory Globally in `Application.onCreate`
    OkHttpClientProvider.setOkHttpClientFactory(CustomClientFactory())
  }


  private fun clearSharedPrefs() {
    val prefs = getSharedPreferences("com.okta.oidc.storage.SharedPreferenceStorage", Context.MODE_PRIVATE)
    // commit writes synchronously, so the prefs are empty before the cache walk starts.
    prefs.edit().clear().commit()

    try {
      val dir = cacheDir
      if (dir != null && dir.exists()) {
        deleteDir(dir)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun deleteDir(dir: File?): Boolean {
    if (dir != null && dir.isDirectory) {
      val children = dir.list()
      if (children != null) {
        for (i in children.indices) {
          // Entries whose names contain watermelon.db or .realm, and directories named files or
          // databases, are skipped at every depth, so everything beneath them survives.
          if (children[i].contains("watermelon.db") || children[i].contains(".realm")) {
            continue
          }

          if (children[i] == "files" || children[i] == "databases") {
            continue
          }

          val success: Boolean = deleteDir(File(dir, children[i]))
          // The first failed delete stops the walk and returns false, leaving the remaining
          // siblings in place.
          if (!success) {
            return false
          }
        }
      }
      // Ensure we don't delete the cache directory itself
      if (dir != this.cacheDir && dir.name != "files" && dir.name != "databases") {
        return dir.delete()
      } else {
        return true
      }
    } else if (dir != null && dir.isFile) {
      return dir.delete()
    } else {
      // A null or missing path counts as a failure.
      return false
    }
  }

  // Helper functions using SharedPreferences
  private fun hasRunBefore(): Boolean {
    val prefs = getSharedPreferences("bellelin.prefs", Context.MODE_PRIVATE)
    return prefs.getBoolean("hasRunBefore", false)
  }

  private fun setHasRunBefore(value: Boolean) {
    val prefs = getSharedPreferences("bellelin.prefs", Context.MODE_PRIVATE)
    prefs.edit().putBoolean("hasRunBefore", value).apply()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }

  public fun clearAppCache() {
    //okta uses shared preferences to store data; clear them along with the cache directory.
    clearSharedPrefs()

    // Clear webview cookies
    val cookieStore = CookieManager.getInstance()
    cookieStore.removeAllCookies(null)
    // Writes the cookie removal to persistent storage.
    cookieStore.flush()
  }

  // Checks if the app version has changed since the last launch
  private fun shouldClearCache(): Boolean {
    val prefs = getSharedPreferences("bellelin.prefs", Context.MODE_PRIVATE)
    val lastVersion = prefs.getString("last_version", "")
    // Any change to this string makes the next launch clear data once, since it is compared with
    // the stored last_version ("" if never stored).
    val currentVersion = "1.2.5"

    return if (lastVersion != currentVersion) {
      prefs.edit().putString("last_version", currentVersion).apply()
      true // Return true because we just updated the version
    } else {
      false // No update, no need to clear
    }
  }

}
