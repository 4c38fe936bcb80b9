/*
 * Borderless about dialog that shows the device identifiers, which billing backend the AppConfig
 * flag selects, and the app's version name appended to the layout's title text. The exit button
 * dismisses it through AboutExitListener. All views come from the about_dialog layout, so each
 * findViewById here relies on that layout holding the matching id.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.xmas2011.R;
import com.tapjoy.TapjoyConnectCore;

public class AboutDialog extends Dialog
{
    public AboutDialog (ZooActivity activity)
    {
        super(activity);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above the next line.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.about_dialog);

        findViewById(R.id.about_exit).setOnClickListener(
            new AboutExitListener(this));

        TextView textView = (TextView)findViewById(R.id.about_android_id);
        textView.setText(String.format("Android ID: %s\nHardware ID: %s",
            DeviceId.getUdid(), TapjoyConnectCore.getDeviceID()));

        textView = (TextView)findViewById(R.id.about_iap);
        // When GOOGLE_BILLING is false, the text names Amazon.
        textView.setText("In-App Purchases Powered by " +
            (AppConfig.GOOGLE_BILLING ? "Google" : "Amazon"));

        TextView title = (TextView)findViewById(R.id.about_title);

        try
        {
            PackageInfo pInfo = getContext().getApplicationContext()
            .getPackageManager()
                .getPackageInfo(getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            // The version name is appended to whatever title text the layout holds; if the package
            // lookup fails, the title keeps only the layout text.
            title.setText(title.getText()+ version);
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
