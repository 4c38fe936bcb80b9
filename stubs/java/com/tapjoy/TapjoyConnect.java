// Stand-in for Tapjoy's SDK class com.tapjoy.TapjoyConnect (the connect call and action tracking).
// No Tapjoy service is reached: the connection is only noted, completed actions are kept in memory.
package com.tapjoy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TapjoyConnect {
    private static TapjoyConnect instance;

    /** Action ids reported through actionComplete, in order. */
    public final List<String> completedActions = new ArrayList<String>();

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        TapjoyConnectCore.init(context);
        instance = new TapjoyConnect();
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void actionComplete(String actionId) {
        completedActions.add(actionId);
    }
}
