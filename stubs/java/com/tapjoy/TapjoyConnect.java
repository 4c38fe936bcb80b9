// Stand-in for Tapjoy's SDK class com.tapjoy.TapjoyConnect (the connect call and action tracking).
// No Tapjoy service is reached: the connection is only noted, completed actions go nowhere.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
    private static TapjoyConnect instance;

    /**
     * appId and secretKey are ignored here; the SDK sends them with its connect request.
     */
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        TapjoyConnectCore.init(context);
        instance = new TapjoyConnect();
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void actionComplete(String actionId) {
    }
}
