// Stand-in for the OneSignal 3.x push SDK (see README): the fields of a received payload that the
// app reads.
package com.onesignal;

public class OSNotificationPayload {

    public String title;
    public String body;
    public String largeIcon;
    public String launchURL;
}
