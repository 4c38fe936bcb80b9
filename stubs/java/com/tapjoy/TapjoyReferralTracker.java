// Stand-in for Tapjoy's SDK install-referral receiver com.tapjoy.TapjoyReferralTracker.
// It keeps the last referrer it was handed; nothing is sent to Tapjoy.
package com.tapjoy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TapjoyReferralTracker extends BroadcastReceiver {
    public static String lastReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastReferrer = intent.getStringExtra("referrer");
    }
}
