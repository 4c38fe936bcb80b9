// Stand-in for the Heyzap SDK's com.heyzap.sdk.HeyzapLib (load and social check-in).
// No Heyzap service or app is reached: a check-in shows its message in a toast.
package com.heyzap.sdk;

import android.content.Context;
import android.widget.Toast;

public class HeyzapLib {
    public static void load(Context context) {
    }

    public static void checkin(Context context) {
        checkin(context, null);
    }

    public static void checkin(Context context, String message) {
        Toast.makeText(context, message == null ? "Checked in" : "Checked in: " + message, Toast.LENGTH_SHORT).show();
    }
}
