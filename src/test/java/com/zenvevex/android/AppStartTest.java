/*
 * Follows a first launch. The package's launcher intent resolves to FirstRunActivity, and tapping
 * its start button opens MainActivity2 with MainFragment in the content frame. That fragment
 * requests banners and shows their text. One banner is answered so its text can be found anywhere
 * in the window.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvevex.android.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughTheGuideToTheMainTab() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[{\"id\":1,\"cover_img\":\"\",\"text\":\"春天的朗读会\"}]");
            Context context = RuntimeEnvironment.getApplication();
            StartApp.hostServices();
            // Taken from the package manager so the test goes through the manifest's launcher
            // entry instead of naming an activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity guide = StartApp.launch(launch);
            assertEquals(FirstRunActivity.class, guide.getClass());

            guide.findViewById(R.id.tvStart).performClick();
            Activity main = StartApp.launch(shadowOf(guide).getNextStartedActivity());

            assertEquals(MainActivity2.class, main.getClass());
            assertTrue(((MainActivity2) main).getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof MainFragment);
            assertTrue(backend.requests().contains("/api/v1/banners"));
            assertTrue(StartApp.texts(main.getWindow().getDecorView()).contains("春天的朗读会"));
        }
    }
}
