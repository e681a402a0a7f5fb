/*
 * Feeds push payloads to OneSignalNotificationService and inspects what Robolectric's notification
 * manager recorded. The large icon is downloaded from a local StatusApiServer, so the server must
 * stay up until the notification is posted. Wait.until idles the main looper while that happens.
 */
package pmy.serialvideostatus2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import pmy.serialvideostatus2018.service.OneSignalNotificationService;
import statusapi.StatusApiServer;

@RunWith(RobolectricTestRunner.class)
public class OneSignalNotificationServiceTest {

    /**
     * Builds an intent with the extras the extender reads, with a fixed body, and starts the
     * service once with flags 0 and start id 1.
     */
    static void receive(String title, String largeIcon, String launchURL) {
        Intent payload = new Intent("com.onesignal.NotificationExtender")
                .putExtra("title", title)
                .putExtra("body", "New clips today")
                .putExtra("largeIcon", largeIcon)
                .putExtra("launchURL", launchURL);
        Robolectric.buildService(OneSignalNotificationService.class, payload).create().startCommand(0, 1);
    }

    @Test
    public void aPayloadBecomesACustomNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        StatusApiServer server = new StatusApiServer(0);
        try {
            // The icon URL names green.png on the local server; the launch URL only has to come
            // back as the data of the tap intent.
            receive("Naagin", server.url() + "/videostatus/images/green.png", "http://statusapi.example/new");
            // The server is stopped in finally even if this wait times out.
            Wait.until(() -> notifications.getAllNotifications().size() == 1);
        } finally {
            server.stop();
        }

        Notification notification = notifications.getAllNotifications().get(0);
        // The notification uses a custom RemoteViews layout, so its texts and icon are checked by
        // inflating it into a throwaway FrameLayout.
        assertEquals(R.layout.notification_small, notification.contentView.getLayoutId());
        View view = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("Naagin", ((TextView) view.findViewById(R.id.tvNotifyTitle)).getText().toString());
        assertEquals("New clips today", ((TextView) view.findViewById(R.id.tvNotifyBody)).getText().toString());
        ImageView icon = view.findViewById(R.id.ivNotifyIcon);
        // A width of 48 shows the downloaded image became the icon, since the served images are 48
        // pixels wide.
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // Auto-cancel must be set so the notification is dismissed when tapped.
        assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // getSavedIntent gives the intent the PendingIntent wraps: a VIEW of the launch URL.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://statusapi.example/new", tap.getDataString());

        // Without a large icon or a launch URL the notification is posted all the same.
        receive("Porus", null, null);
        // The count of two includes the first notification, so the second must not replace it.
        Wait.until(() -> notifications.getAllNotifications().size() == 2);
    }
}
