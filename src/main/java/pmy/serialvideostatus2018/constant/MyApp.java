/*
 * Application subclass that publishes its application context through a static field and starts
 * OneSignal when the app process starts.
 */
package pmy.serialvideostatus2018.constant;

import android.app.Application;
import android.content.Context;

import com.onesignal.OneSignal;

public class MyApp extends Application {

    public int adcounterGlobal=0;

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        MyApp.context = getApplicationContext();
        OneSignal.startInit(this).init();
    }


}
