/*
 * Checks under Robolectric that each launcher button starts VideoActivity and sets
 * Constants.downloadVideo to match: true after Downloads, false after Video Status.
 */
package pmy.serialvideostatus2018;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pmy.serialvideostatus2018.activity.MainActivity;
import pmy.serialvideostatus2018.activity.VideoActivity;
import pmy.serialvideostatus2018.constant.Constants;
import pmy.serialvideostatus2018.constant.MyApp;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheVideoScreenInTheirMode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The application context is also expected to be the one stored in MyApp.context.
        assertEquals(activity.getApplicationContext(), MyApp.context);

        activity.findViewById(R.id.btnDownloads).performClick();
        assertEquals(true, Constants.downloadVideo);
        // getNextStartedActivity takes the recorded start off the queue, so the second check below
        // sees only the start from the second click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());

        // Clicking Video Status after Downloads shows the flag is set back to false, not just left
        // at its default.
        activity.findViewById(R.id.btnVideoStatus).performClick();
        assertEquals(false, Constants.downloadVideo);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
    }
}
