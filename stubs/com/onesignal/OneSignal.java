// Stand-in for the OneSignal 3.x push SDK's entry point (see README): the real SDK registers the
// device with OneSignal's push service, which cannot be had here. Only the calls the app makes.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public void init() {
        }
    }
}
