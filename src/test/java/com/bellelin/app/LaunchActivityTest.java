/*
 * Follows the app's launch path: LaunchActivity forwards to MainActivity and finishes.
 * MainActivity, built from that same intent, must then show a ReactRootView and stay in
 * MainApplication's back stack from creation until it is destroyed.
 */
package com.bellelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

  @Test
  public void forwardsToMainActivityWhichIsInTheBackStackWhileItLives() {
    LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    Intent intent = shadowOf(launcher).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    // The flags must be exactly these three. CLEAR_TOP with SINGLE_TOP brings a running
    // MainActivity to the front and hands it the intent instead of stacking a second one.
    assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
        intent.getFlags());
    // The launcher finishes right away, so Back never returns to it.
    assertTrue(launcher.isFinishing());

    MainApplication app = (MainApplication) launcher.getApplication();
    // Built from the forwarded intent, so MainActivity sees exactly what the launcher sent; setup
    // runs it through to resume.
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
    ViewGroup content = main.get().findViewById(android.R.id.content);
    // Under the React host shadow, a surface's view is a plain ReactRootView, so this shows
    // MainActivity put a React surface in as its content.
    assertTrue(content.getChildAt(0) instanceof ReactRootView);
    assertTrue(app.isActivityInBackStack(MainActivity.class));
    // destroy runs onDestroy, which takes the class out of the stack.
    main.destroy();
    assertFalse(app.isActivityInBackStack(MainActivity.class));
  }
}
