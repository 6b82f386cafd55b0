// Stand-in for Expo's ApplicationLifecycleDispatcher. Expo's Android code ships only as sources for
// Expo's own Gradle build; this build links no Expo module, so there is no listener to tell.
package expo.modules;

import android.app.Application;
import android.content.res.Configuration;

public class ApplicationLifecycleDispatcher {

  public static void onApplicationCreate(Application application) {
  }

  public static void onConfigurationChanged(Application application, Configuration newConfig) {
  }
}
