package com.android.nnb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.android.nnb.Activity.StartActivity;
import com.android.nnb.Activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the backend stand-in, launches
 * StartActivity through the poster splash to the main screen, and prints what the main screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Location is granted first, so start-up does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash moves on after a delay, so the looper keeps running until it starts the next
        // activity.
        waitFor(() -> {
            idleFor(1000);
            return shadowOf(start).peekNextStartedActivity() != null;
        });
        MainActivity main = next(start, MainActivity.class);
        // Idling, sleeping in real time, then idling again lets background loads post their
        // results before the texts are printed.
        idleFor(3000);
        Thread.sleep(1500);
        idleFor(1000);
        System.out.println("---- main screen ----");
        for (String text : texts(main.getWindow().getDecorView())) System.out.println(text);
    }
}
