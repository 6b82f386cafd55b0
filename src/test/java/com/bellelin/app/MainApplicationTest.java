/*
 * Checks MainApplication's start-up work by running onCreate again on Robolectric's application.
 * The first test seeds stored sign-in data, a cookie and cache files, then runs onCreate under
 * three states of the app's prefs: empty, the version stored by the run before, and a different
 * version. Data must be wiped in the first and third states only. The second test checks the
 * OkHttp client that React Native's networking gets from OkHttpClientProvider.
 */
package com.bellelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

  @Test
  public void clearsDataOnTheFirstStartAndAfterAVersionChangeOnly() throws IOException {
    // With the app's prefs cleared, this onCreate looks like a first start.
    prefs("bellelin.prefs").edit().clear().commit();
    seed();
    // This run also stores the current version, as the unchanged run below relies on.
    app.onCreate();
    assertCleared(true);

    // Reseeded, then a second onCreate with the same stored version must leave everything in
    // place.
    seed();
    app.onCreate();
    assertCleared(false);

    // No reseed is needed: the last check found everything still there, so a differing stored
    // version must wipe it again.
    prefs("bellelin.prefs").edit().putString("last_version", "1.2.4").commit();
    app.onCreate();
    assertCleared(true);
  }

  @Test
  public void reactNativeNetworkingUsesTheCustomClient() {
    OkHttpClient client = OkHttpClientProvider.createClient();
    // Connect and write time out at 10 seconds each; OkHttp reads 0 as no read timeout, so slow
    // responses are not cut off.
    assertEquals(10_000, client.connectTimeoutMillis());
    assertEquals(10_000, client.writeTimeoutMillis());
    assertEquals(0, client.readTimeoutMillis());
    // Only RESTRICTED_TLS is allowed, so plain HTTP connections are refused.
    assertEquals(Collections.singletonList(ConnectionSpec.RESTRICTED_TLS), client.connectionSpecs());
    // React Native's networking puts its cookie handling into a ReactCookieJarContainer, so the
    // client must use one.
    assertTrue(client.cookieJar() instanceof ReactCookieJarContainer);
  }

  private SharedPreferences prefs(String name) {
    return app.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  private void seed() throws IOException {
    // One entry in the shared preferences file with that name; a wipe must leave it empty.
    prefs("com.okta.oidc.storage.SharedPreferenceStorage").edit().putString("token", "t").commit();
    CookieManager.getInstance().setCookie("https://bellelin.com", "session=1");
    // Two directories with one file each, plus loose files. A wipe must keep files, databases,
    // watermelon.db and x.realm, and remove old, with its c, and d.
    for (String name : new String[] {"files/a", "databases/b", "old/c", "watermelon.db", "x.realm", "d"}) {
      File file = new File(app.getCacheDir(), name);
      file.getParentFile().mkdirs();
      file.createNewFile();
    }
  }

  private void assertCleared(boolean cleared) {
    // Wiped means the storage file has no entries and the cookie reads back null.
    assertEquals(cleared, prefs("com.okta.oidc.storage.SharedPreferenceStorage").getAll().isEmpty());
    assertEquals(cleared, CookieManager.getInstance().getCookie("https://bellelin.com") == null);
    String[] left = app.getCacheDir().list();
    // list gives no defined order, so it is sorted before being compared as text.
    Arrays.sort(left);
    // Unwiped, all six seeded entries remain; wiped, only the four kept names do.
    assertEquals(cleared ? "[databases, files, watermelon.db, x.realm]" : "[d, databases, files, old, watermelon.db, x.realm]",
        Arrays.toString(left));
    // Holds either way: what the kept directories contain survives a wipe too.
    assertTrue(new File(app.getCacheDir(), "files/a").exists() && new File(app.getCacheDir(), "databases/b").exists());
  }
}
