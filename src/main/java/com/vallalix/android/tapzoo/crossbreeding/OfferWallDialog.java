/*
 * Full-screen dialog that shows a web page whose address is built from two device identifiers and
 * the player's experience. A new WebView is created each time the dialog is shown.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.tapjoy.TapjoyConnectCore;

public class OfferWallDialog extends Dialog {
    private WebView webView;
    private final long experience;

    public OfferWallDialog(
    		Context context, long experience) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.experience = experience;
    }

    @Override
    public void show() {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // The address is built when the dialog is shown, so the page reflects the experience value
        // passed to the constructor.
        webView.loadUrl (TapZooServer.offerWallURL(TapjoyConnectCore.getDeviceID(),
                DeviceId.getUdid(), experience));
        // The WebView is made the content before super.show(), so the dialog opens with the page
        // in place.
        setContentView(webView);
        super.show();
    }

}
