/*
 * Forwards each launch to MainActivity and then finishes itself, logging whether MainActivity is
 * already in the back stack.
 */
package com.bellelin.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication application = (MainApplication) getApplication();
        Log.d("LaunchActivity", "onCreate called");
        Log.d("LaunchActivity", "isActivityInBackStack: " + application.isActivityInBackStack(MainActivity.class));
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and removes the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing here keeps LaunchActivity off the back stack, so Back does not return to it.
        finish();
    }
}
