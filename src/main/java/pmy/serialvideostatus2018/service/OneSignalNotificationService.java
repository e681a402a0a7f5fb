/*
 * Takes over the display of incoming OneSignal pushes. onNotificationProcessing fills a custom
 * small layout with the payload's title, body and large icon, and adds a tap action that views the
 * launch URL when there is one. It then posts the notification under a random id. getBitmapFromURL
 * does a blocking icon download and gives null when it fails. Returning true tells OneSignal the
 * push was handled, so it does not show its own notification.
 */
package pmy.serialvideostatus2018.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.RemoteViews;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import pmy.serialvideostatus2018.R;

public class OneSignalNotificationService extends NotificationExtenderService {
    private int NOTIFICATION_ID_RANGE = 100000;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        OSNotificationPayload notificationPayload = receivedResult.payload;

        Random rand = new Random();
        // The result is in the range 1 to NOTIFICATION_ID_RANGE. Two notifications that draw the
        // same id replace each other.
        int notiID = rand.nextInt(NOTIFICATION_ID_RANGE) + 1;

        long when = System.currentTimeMillis();

        // The ticker text is fixed; what the user sees comes from the custom contentView attached
        // below.
        Notification notification = new Notification(R.drawable.ic_os_notification_fallback_white_24dp, "Custom Notification", when);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_small);

        // large icon of the payload, fetched over the network
        Bitmap iconBitmap = getBitmapFromURL(notificationPayload.largeIcon);

        // iconBitmap may be null when the download or decode failed.
        contentView.setImageViewBitmap(R.id.ivNotifyIcon, iconBitmap);
        contentView.setTextViewText(R.id.tvNotifyTitle, notificationPayload.title);
        contentView.setTextViewText(R.id.tvNotifyBody, notificationPayload.body);

        notification.contentView = contentView;

        // A tap opens the payload's launchURL, if it has one, in any app that can view it.
        if (notificationPayload.launchURL != null) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(notificationPayload.launchURL)), 0);
            notification.contentIntent = contentIntent;
        }
        // Auto-cancel removes the notification from the shade once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // These flags use the system's default vibration, light and sound.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;

        mNotificationManager.notify(notiID, notification);

        return true;
    }

    public Bitmap getBitmapFromURL(String strURL) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so null can come
            // back without an exception.
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return myBitmap;
        }
    }

}
