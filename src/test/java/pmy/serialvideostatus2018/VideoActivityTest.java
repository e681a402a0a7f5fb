/*
 * Drives VideoActivity under Robolectric against a StatusApiServer on a free loopback port,
 * started fresh for each test with Constants.videoURL pointed at it. It covers the first page and
 * its thumbnails, paging on reaching the end, failed requests, refresh timing, up navigation, row
 * taps and the downloads mode read from external storage. Results arrive asynchronously, so most
 * checks go through Wait.until, which idles the main looper until a condition holds.
 */
package pmy.serialvideostatus2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.ion.ResponseServedFrom;
import com.koushikdutta.ion.bitmap.BitmapInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pmy.serialvideostatus2018.activity.VideoActivity;
import pmy.serialvideostatus2018.activity.VideoPlay;
import pmy.serialvideostatus2018.constant.Constants;
import statusapi.StatusApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Expected row names of the first page, in order; the server pages by ten, so a full first
     * page has ten rows.
     */
    static final List<String> PAGE_1 = Arrays.asList("Kasauti Zindagi Ki", "Kundali Bhagya", "Naagin",
            "Ishqbaaz", "Yeh Rishta", "Kumkum Bhagya", "Silsila", "Bepannah", "Tu Aashiqui", "Ishq Subhan Allah");

    StatusApiServer server;

    /**
     * The port differs per test, so the URL is reset here; downloadVideo is reset too, since it is
     * static and some tests set it to true.
     */
    @Before
    public void startServer() throws Exception {
        server = new StatusApiServer(0);
        Constants.videoURL = server.videoURL();
        Constants.downloadVideo = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds each row through the adapter with no convertView and reads its videotitle text, so
     * rows off screen count too. A null adapter yields an empty list instead of an exception.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.videotitle)).getText().toString());
        }
        return names;
    }

    /**
     * Returns only once the adapter is set and at least one row is laid out, since callers then
     * use getChildAt.
     */
    VideoActivity feed() throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listvideo);
        Wait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    @Test
    public void feedListsTheFirstPageOfCategory9WithThumbnails() throws Exception {
        VideoActivity activity = feed();
        ListView list = activity.findViewById(R.id.listvideo);

        assertEquals("Video Status", activity.getSupportActionBar().getTitle());
        assertEquals(PAGE_1, names(list));
        // The progress dialog shown while loading must be dismissed once the page arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Ion starts the download when its drawable is first drawn.
        final ImageView thumbnail = list.getChildAt(0).findViewById(R.id.videothm);
        // A throwaway 400 by 200 bitmap serves as the draw target; only the draw call matters.
        list.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        // Reflection reaches getBitmapInfo on whatever drawable class sits in the ImageView; the
        // drawable is fetched again on each poll.
        final Method bitmapInfo = thumbnail.getDrawable().getClass().getMethod("getBitmapInfo");
        bitmapInfo.setAccessible(true);
        Wait.until(() -> {
            BitmapInfo info = (BitmapInfo) bitmapInfo.invoke(thumbnail.getDrawable());
            return info != null && info.bitmap != null;
        });
        BitmapInfo info = (BitmapInfo) bitmapInfo.invoke(thumbnail.getDrawable());
        // The stand-in's thumbnails are 48 x 48.
        assertEquals(ResponseServedFrom.LOADED_FROM_NETWORK, info.servedFrom);
        assertEquals(new Point(48, 48), info.originalSize);
    }

    @Test
    public void scrollingToTheEndAppendsThe2ndPage() throws Exception {
        ListView list = feed().findViewById(R.id.listvideo);
        // Ten rows make one full page.
        assertEquals(10, list.getAdapter().getCount());

        // Selecting the last index, 9, reaches the end and asks for page 2, which holds three
        // entries, so the list grows to 13.
        list.setSelection(9);
        Wait.until(() -> list.getAdapter().getCount() == 13);

        List<String> expected = new ArrayList<>(PAGE_1);
        expected.addAll(Arrays.asList("Porus", "Shakti", "Nazar"));
        assertEquals(expected, names(list));
    }

    @Test
    public void aFailedPageHidesTheDialogAndIsAskedAgain() throws Exception {
        ListView list = feed().findViewById(R.id.listvideo);
        // Only paths ending in /api.php get a list, so /gone answers 404 and the next page request
        // fails.
        Constants.videoURL = server.url() + "/gone?category_id=";
        list.setSelection(9);
        // Idling once lets the scroll handling run before waiting for the dialog to close.
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Restoring the URL and scrolling again must fetch page 2, so a failed page must not block
        // later paging.
        Constants.videoURL = server.videoURL();
        list.setSelection(9);
        Wait.until(() -> list.getAdapter().getCount() == 13);
    }

    /**
     * SwipeRefreshLayout offers no public way to fire its listener, so the private mListener is
     * read by reflection; setRefreshing(true) first mirrors the spinner a real swipe shows.
     */
    static SwipeRefreshLayout refresh(VideoActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void refreshStopsTheSpinnerAfter2sAndKeepsTheRows() throws Exception {
        VideoActivity activity = feed();
        SwipeRefreshLayout swipe = refresh(activity);
        // At 1990 ms the spinner is still on; 10 ms more, reaching 2000, must turn it off, which
        // pins the delay to exactly 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertTrue(swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        assertFalse(swipe.isRefreshing());
        // The refresh keeps the same ten rows, neither doubled nor cleared.
        assertEquals(PAGE_1, names((ListView) activity.findViewById(R.id.listvideo)));
    }

    @Test
    public void aFailedFeedHidesTheDialogAndSurvivesARefresh() throws Exception {
        // Here the very first request fails, so no rows are shown; the dialog must still close and
        // a later refresh must still stop its spinner.
        Constants.videoURL = server.url() + "/gone?category_id=";
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        SwipeRefreshLayout swipe = refresh(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void upFinishesTheScreen() throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Calling the up handler directly must finish the screen.
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTapOnARowOpensThePlayerAtThatRow() throws Exception {
        VideoActivity activity = feed();
        ListView list = activity.findViewById(R.id.listvideo);

        // Tapping the same row twice checks that every tap starts a player, not only the first.
        for (int tap = 0; tap < 2; tap++) {
            list.performItemClick(list.getChildAt(1), 1, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull("tap " + tap, started);
            assertEquals(VideoPlay.class.getName(), started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra("pos", -1));
        }
    }

    @Test
    public void downloadsListsTheSavedFilesByName() throws Exception {
        // Marks Robolectric's external storage mounted and writes two empty files into
        // downloads/TV Serial under it, the folder this mode lists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "downloads/TV Serial");
        folder.mkdirs();
        for (String name : Arrays.asList("first.mp4", "second.mp4")) {
            new FileOutputStream(new File(folder, name)).close();
        }
        Constants.downloadVideo = true;

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();

        assertEquals("Downloads", activity.getSupportActionBar().getTitle());
        List<String> names = names((ListView) activity.findViewById(R.id.listvideo));
        // Sorted so the check does not rely on the order in which the files are listed.
        names.sort(null);
        assertEquals(Arrays.asList("first.mp4", "second.mp4"), names);
    }

    @Test
    public void downloadsWithoutStorageSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Constants.downloadVideo = true;

        // With storage removed, creating the screen must show a toast in place of the list.
        Robolectric.buildActivity(VideoActivity.class).setup();

        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
    }
}
