// Stand-in for Tapjoy's SDK class com.tapjoy.TapjoyConnectCore: init and this device's id.
package com.tapjoy;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class TapjoyConnectCore {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The device's ANDROID_ID; where it has none, an id made once and kept in preferences. */
    public static String getDeviceID() {
        Context c = context != null ? context : ActivityThread.currentApplication();
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences prefs = c.getSharedPreferences("tapjoy", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).commit();
            }
        }
        return id;
    }
}
