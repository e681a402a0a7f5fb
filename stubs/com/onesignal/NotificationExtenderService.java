// Stand-in for the OneSignal 3.x push SDK (see README): the service that the SDK starts with each
// received notification. Started with an intent whose extras hold the payload (title, body,
// largeIcon, launchURL), it hands that payload to onNotificationProcessing on a worker thread.
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;

public abstract class NotificationExtenderService extends IntentService {

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        OSNotificationReceivedResult receivedResult = new OSNotificationReceivedResult();
        receivedResult.payload = new OSNotificationPayload();
        receivedResult.payload.title = intent.getStringExtra("title");
        receivedResult.payload.body = intent.getStringExtra("body");
        receivedResult.payload.largeIcon = intent.getStringExtra("largeIcon");
        receivedResult.payload.launchURL = intent.getStringExtra("launchURL");
        onNotificationProcessing(receivedResult);
    }
}
