package pmy.serialvideostatus2018;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pmy.serialvideostatus2018.activity.MainActivity;
import pmy.serialvideostatus2018.activity.VideoActivity;
import pmy.serialvideostatus2018.constant.Constants;
import statusapi.StatusApiServer;

/**
 * The app's start under Robolectric, its host here (not a test): with the status API stand-in on
 * a free loopback port, it opens the launcher, taps "Video Status" and prints what the video
 * screen then shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 takes a free port, so the feed address must be read back from this server.
        StatusApiServer server = new StatusApiServer(0);
        Constants.videoURL = server.videoURL();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnVideoStatus).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The intent the tap started is replayed, so VideoActivity starts as it would from the
        // launcher.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, next).setup().get();
        ListView list = video.findViewById(R.id.listvideo);
        // The feed arrives asynchronously. An adapter being set means the first reply has been
        // applied.
        Wait.until(() -> list.getAdapter() != null);

        System.out.println(video.getSupportActionBar().getTitle());
        for (String name : VideoActivityTest.names(list)) {
            System.out.println("  " + name);
        }
        server.stop();
    }
}
