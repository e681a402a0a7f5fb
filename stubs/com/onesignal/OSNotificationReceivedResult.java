// Stand-in for the OneSignal 3.x push SDK (see README): what a NotificationExtenderService is
// handed for one received notification.
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload;
}
