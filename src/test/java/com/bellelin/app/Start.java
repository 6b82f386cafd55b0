/*
 * Loads the launcher activity from the intent that the package manager gives for this package,
 * then loads whatever activity it started next, cast to AppCompatActivity. It then prints whether
 * the first finished, the second's lifecycle state, the class of its first content view, and
 * whether MainApplication lists MainActivity in its back stack.
 */
package com.bellelin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, under Robolectric: the launcher activity, then the activity it asks
 * for, and prints what came up. Not a test: run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() throws Exception {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    Activity launcher = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    // getNextStartedActivity gives null if the launcher started nothing, and launch then fails on
    // it.
    AppCompatActivity main = (AppCompatActivity) launch(shadowOf(launcher).getNextStartedActivity());
    ViewGroup content = main.findViewById(android.R.id.content);
    System.out.println(launcher.getClass().getSimpleName() + " finished: " + launcher.isFinishing());
    System.out.println(main.getClass().getSimpleName() + ": " + main.getLifecycle().getCurrentState());
    System.out.println("content view: " + content.getChildAt(0).getClass().getName());
    System.out.println("MainActivity in back stack: " + app.isActivityInBackStack(MainActivity.class));
  }

  private static Activity launch(Intent intent) throws ClassNotFoundException {
    // The intent names its target by class name, so the class is loaded by that name; asSubclass
    // throws ClassCastException if it is no Activity.
    Class<?> type = Class.forName(intent.getComponent().getClassName());
    // setup runs create, start, post-create, resume and visible, so the activity comes back
    // resumed.
    return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
  }
}
