/*
 * Shows one scrolling list in one of two modes chosen by Constants.downloadVideo: the video files
 * in the external downloads/TV Serial folder, or a paged JSON feed fetched with Volley. In feed
 * mode, callApi loads the first page into the shared static Constants.video_list and attaches a
 * VideoListAdapter over that same list. onScroll then calls callnextApi each time a new end of
 * list is reached, and that call appends to the list and notifies the adapter. A progress dialog
 * covers each load and is hidden in every response and error callback. Tapping a row passes its
 * position to VideoPlay through adShow.
 */
package pmy.serialvideostatus2018.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pmy.serialvideostatus2018.R;
import pmy.serialvideostatus2018.adapter.DownloadAdapter;
import pmy.serialvideostatus2018.adapter.VideoListAdapter;
import pmy.serialvideostatus2018.constant.Constants;
import pmy.serialvideostatus2018.model.VideoModel;

public class VideoActivity extends AppCompatActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private AdView mAdView;
    /**
     * Bound to this activity; dismissed when it is destroyed.
     */
    private ProgressDialog mProgressDialog;

    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView_video;
    VideoListAdapter videoListAdapter;
    DownloadAdapter downloadAdapter;

    /**
     * Last feed page requested. callApi fetches page 1 without a page parameter, and onScroll
     * increments this before each callnextApi, so the first scroll to the end requests page 2.
     */
    int page = 1;
    RelativeLayout download_relative;

    /**
     * Set only in download mode.
     */
    File file;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);


        // Created before callApi runs, so the response callbacks find it non-null when they hide
        // it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        showDialog();

        showbanner();

        download_relative = findViewById(R.id.download_relative);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        listView_video = findViewById(R.id.listvideo);

        // A fresh list on each creation; in feed mode the adapter and both API callbacks all work
        // on this same static list object.
        Constants.video_list = new ArrayList<>();
        // One queue per activity, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });

        // Download mode lists local files; otherwise the online feed is fetched.
        if (Constants.downloadVideo == true) {
            getSupportActionBar().setTitle("Downloads");

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // If storage is not mounted, file stays null and the download branch below only
                // hides the dialog.
                file = new File(Environment.getExternalStorageDirectory() + File.separator + "/downloads/TV Serial");
                // Creates the folder and any missing parents, so a first run finds an empty folder
                // and shows the "No Downloads" message.
                file.mkdirs();
            } else {
                Toast.makeText(getApplicationContext(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
            }


            if (file != null && file.isDirectory()) {
                Constants.listFile = file.listFiles();

                // listFiles returns null on an I/O error and an empty array for an empty folder.
                if (Constants.listFile == null || Constants.listFile.length == 0) {
                    // Built in code and added to download_relative in place of the list, which is
                    // hidden below.
                    TextView textView = new TextView(getApplicationContext());

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

                    textView.setText("No Downloads");
                    textView.setLayoutParams(lp);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(R.color.colorPrimary));

                    textView.setTextSize(25);

                    download_relative.addView(textView);

                    listView_video.setVisibility(View.GONE);

                    hideDialog();

                } else {

                    hideDialog();
                    downloadAdapter = new DownloadAdapter(getApplicationContext(), Constants.listFile);
                    listView_video.setAdapter(downloadAdapter);

                    listView_video.setOnItemClickListener(this);

                }
            } else {
                hideDialog();
            }


        } else {

            getSupportActionBar().setTitle("Video Status");

            callApi();

        }
        // Registered after the branch, so both modes get the click and scroll listeners.
        listView_video.setOnItemClickListener(this);
        listView_video.setOnScrollListener(this);

    }

    /**
     * Loads the banner ad, with the emulator registered as a test device so it receives test ads.
     */
    private void showbanner() {
        mAdView = findViewById(R.id.banner_AdView); 
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Does not refetch anything: after a 2000 ms delay it only tells the current adapter to redraw
     * from the data it already holds, then stops the refresh spinner.
     */
    private void refreshContent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The adapter that matches the mode is null when its list could not be loaded.
                if (Constants.downloadVideo == true) {
                    if (downloadAdapter != null) {
                        downloadAdapter.notifyDataSetChanged();
                    }
                } else if (videoListAdapter != null) {

                    videoListAdapter.notifyDataSetChanged();
                }
                listView_video.invalidateViews();
                listView_video.refreshDrawableState();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Loads the first feed page, with no page parameter, replacing any entries already in the
     * shared list.
     */
    void callApi() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                Constants.videoURL + "9", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Hidden before parsing, so the dialog closes even when the JSON is malformed.
                    hideDialog();

                    // Removing the list from itself empties it, so a repeated call does not
                    // duplicate entries.
                    Constants.video_list.removeAll(Constants.video_list);

                    // Expects an object whose "data" array holds objects with "name", "imgurl" and
                    // "videourl" strings. A missing key throws JSONException, and the catch only
                    // prints it, which leaves the entries parsed before it in the list and sets no
                    // adapter.
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        VideoModel videoModel = new VideoModel(jsonObject1.getString("name"),
                                jsonObject1.getString("imgurl"),
                                jsonObject1.getString("videourl"));

                        Constants.video_list.add(videoModel);

                    }
                    // The adapter keeps a reference to Constants.video_list, so later appends in
                    // callnextApi appear after notifyDataSetChanged.
                    videoListAdapter = new VideoListAdapter(getApplicationContext(), Constants.video_list);
                    listView_video.setAdapter(videoListAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, and the loading dialog is hidden.
                        Log.e("error", "" + error);
                        hideDialog();

                    }
                });

        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the given page and appends its entries to the shared list. Unlike callApi, it does
     * not clear the list and reuses the existing adapter.
     */
    void callnextApi(int pos, final int page) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                Constants.videoURL + "9" + "&page=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    hideDialog();

                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        VideoModel videoModel = new VideoModel(jsonObject1.getString("name"),
                                jsonObject1.getString("imgurl"),
                                jsonObject1.getString("videourl"));

                        Constants.video_list.add(videoModel);
                    }
                    Log.e("Constants.video_list", "" + Constants.video_list.size());

                    // Redraws from the same list object the adapter already holds.
                    videoListAdapter.notifyDataSetChanged();
                    listView_video.invalidateViews();
                    listView_video.refreshDrawableState();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "" + error);
                        // Forget this end of the list, so the next scroll to it asks for the page
                        // again.
                        hideDialog();
                        VideoActivity.this.page = page - 1;
                        preLast = 0;
                    }
                });

        requestQueue.add(stringRequest);
    }

    /**
     * Both guards make repeated show or hide calls harmless when loads overlap.
     */
    public void showDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the dialog is dismissed and the activity is torn
        // down.
        requestQueue.stop();
        hideDialog();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Stored for callNextActivity, which sends it as the "pos" extra.
        clickedPosition = position;
        adShow();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    int clickedPosition;
    /**
     * Item count at the end of the list when the last next-page request was made. It starts at 0,
     * so an empty list (0 == 0) triggers no request.
     */
    int preLast;
    int pos;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 loaded rows with rows 4 to 9 visible gives 4 + 6 = 10, which equals
        // totalItemCount, so the end of the list is on screen.
        final int lastitem = firstVisibleItem + visibleItemCount;

        if (lastitem == totalItemCount) {

            // Load the next page once per new end of list
            if (preLast != lastitem) {
                showDialog();
                this.page = page + 1;
                Log.e("pos", "" + pos);
                Log.e("page", "" + page);
                callnextApi(pos, page);

                Log.d("Last", "Last");
                // Recorded so that the many onScroll calls made while the end stays visible send
                // no more requests. Once page 2 adds 10 rows, the end moves to 20 and the next
                // request can fire.
                preLast = lastitem;
            }
        }

    }

    private void adShow() {
        // Every tap opens the player; the counter only alternates 0 and 1.
        googleInterstialShow();
        switch (Constants.myApp.adcounterGlobal) {
            case 0:
                Constants.myApp.adcounterGlobal = 1;
                break;
            case 1:
                Constants.myApp.adcounterGlobal = 0;
                break;
            case 2:
                break;
        }
    }

    public void googleInterstialShow() {
        callNextActivity();
    }

    /**
     * Starts VideoPlay with the tapped row's index as the "pos" int extra.
     */
    private void callNextActivity() {
        Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
        intent.putExtra("pos", clickedPosition);
        startActivity(intent);
    }
}
