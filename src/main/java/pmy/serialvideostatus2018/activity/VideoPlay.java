/*
 * Plays one clip in a VideoView built in code with a MediaController, choosing it by the intent's
 * "pos" index and starting at once. In downloads mode the index selects a file of
 * Constants.listFile; otherwise it selects an entry of Constants.video_list and plays its
 * videourl.
 */
package pmy.serialvideostatus2018.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import pmy.serialvideostatus2018.constant.Constants;

public class VideoPlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));

        // "pos" is the tapped row of VideoActivity's list, in the mode it was opened in.
        int pos = getIntent().getIntExtra("pos", 0);
        // The flag is read here, not from the intent, so it must still hold the mode the list was
        // shown in; pos falls back to 0 when absent.
        if (Constants.downloadVideo) {
            videoView.setVideoPath(Constants.listFile[pos].getAbsolutePath());
        } else {
            videoView.setVideoURI(Uri.parse(Constants.video_list.get(pos).videourl));
        }
        videoView.start();
    }
}
