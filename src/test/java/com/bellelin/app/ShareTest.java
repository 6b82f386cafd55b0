/*
 * Checks that react-native-share turns a file in the app's cache directory into a content URI
 * under the app's provider authority. A file in the files directory must not get that authority,
 * and a null result also counts as not getting it.
 */
package com.bellelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.net.Uri;

import cl.json.RNSharePathUtil;

import com.facebook.react.bridge.BridgeReactContext;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

  @Test
  public void aSharedCacheFileGetsAContentUriFromTheAppsProviderOnly() throws Exception {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    BridgeReactContext context = new BridgeReactContext(app);
    File report = new File(app.getCacheDir(), "report.pdf");
    report.createNewFile();
    // The provider maps the cache directory to the path segment cache, so report.pdf gives
    // .../cache/report.pdf.
    assertEquals(Uri.parse("content://com.bellelin.app.provider/cache/report.pdf"),
        RNSharePathUtil.compatUriFromFile(context, report));

    Uri outside = RNSharePathUtil.compatUriFromFile(context, new File(app.getFilesDir(), "report.pdf"));
    // The result may be null or carry another authority; mapping null to a null authority lets
    // both pass.
    assertNotEquals("com.bellelin.app.provider", outside == null ? null : outside.getAuthority());
  }
}
