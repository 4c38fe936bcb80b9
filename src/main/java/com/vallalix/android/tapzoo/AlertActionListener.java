/*
 * Handles the accepted tap on a two-button alert by reading the activity's alertTwoButtonURLURL.
 * Two keyword values open the friend-invite share or the offer wall; any other value is parsed as
 * a URI and opened with an ACTION_VIEW intent.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.crossbreeding.OfferWallDialog;
import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

class AlertActionListener extends OnceDialogListener {
    final ZooActivity activity;

    AlertActionListener(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDismissed(DialogInterface dialog) {
        // With the literal on the left, a null field cannot throw in either comparison.
        if ("showfriendreferral".equals(activity.alertTwoButtonURLURL)) {
            new InviteHelper(activity).share();
        }
        else if ("showOfferwall".equals(activity.alertTwoButtonURLURL)) {
            new OfferWallDialog(activity, activity.player.getExperience()).show();
        }
        else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.alertTwoButtonURLURL)));
        }
    }
}
