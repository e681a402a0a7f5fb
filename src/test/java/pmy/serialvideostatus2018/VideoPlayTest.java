/*
 * Checks that VideoPlay hands the right source to its VideoView in each mode. It fills the static
 * Constants data directly, starts the player with a chosen pos and reads the result from the
 * view's Robolectric shadow.
 */
package pmy.serialvideostatus2018;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import pmy.serialvideostatus2018.activity.VideoPlay;
import pmy.serialvideostatus2018.constant.Constants;
import pmy.serialvideostatus2018.model.VideoModel;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /**
     * Starts VideoPlay with the given pos and returns its VideoView's shadow, found as the first
     * child of the content frame because the view is set as the content without an id; playback
     * must already be started.
     */
    static ShadowVideoView play(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlay.class).putExtra("pos", pos);
        VideoPlay activity = Robolectric.buildActivity(VideoPlay.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ShadowVideoView video = shadowOf((VideoView) content.getChildAt(0));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return video;
    }

    @Test
    public void playsTheTappedClipsUrlInTheFeed() {
        Constants.downloadVideo = false;
        // The player reads only videourl, the third value of each entry; the image URLs are never
        // used here.
        Constants.video_list = new ArrayList<>(Arrays.asList(
                new VideoModel("One", "http://statusapi.example/1.png", "http://statusapi.example/1.mp4"),
                new VideoModel("Two", "http://statusapi.example/2.png", "http://statusapi.example/2.mp4")));

        // pos 1 picks the second entry, so its mp4 URL, not the first's, must be the one playing.
        assertEquals("http://statusapi.example/2.mp4", play(1).getVideoURIString());
    }

    @Test
    public void playsTheTappedFileInDownloads() {
        Constants.downloadVideo = true;
        // Only the path is checked, so the files need not exist.
        Constants.listFile = new File[] {new File("/sdcard/downloads/TV Serial/a.mp4"),
                new File("/sdcard/downloads/TV Serial/b.mp4")};

        // pos 0 selects a.mp4; in this mode the source is set by path, so getVideoPath is checked
        // instead of the URI.
        assertEquals("/sdcard/downloads/TV Serial/a.mp4", play(0).getVideoPath());
    }
}
