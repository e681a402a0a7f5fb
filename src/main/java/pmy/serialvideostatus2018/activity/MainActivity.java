/*
 * Launcher screen with two buttons that both open VideoActivity. Before starting it, the static
 * Constants.downloadVideo records which button was tapped, so the next screen shows either the
 * remote feed or the saved downloads.
 */
package pmy.serialvideostatus2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import pmy.serialvideostatus2018.R;
import pmy.serialvideostatus2018.constant.Constants;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // One listener, this activity, serves both buttons, and onClick tells them apart only by
        // view id.
        findViewById(R.id.btnVideoStatus).setOnClickListener(this);
        findViewById(R.id.btnDownloads).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // VideoActivity reads the flag to choose between the remote feed and the local downloads.
        Constants.downloadVideo = view.getId() == R.id.btnDownloads;
        // No extra goes on the intent; the mode travels only through the static flag set just
        // above.
        startActivity(new Intent(getApplicationContext(), VideoActivity.class));
    }
}
