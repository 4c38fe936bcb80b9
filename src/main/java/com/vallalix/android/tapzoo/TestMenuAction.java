/*
 * Opens a test dialog found by reflection at tap time, built from the tap's Context and the
 * ZooActivity. If the class cannot be found, constructed or cast to Dialog, the error is logged
 * and a plain OK dialog with an error message is shown instead.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.DialogUtil;

import java.lang.reflect.Constructor;

class TestMenuAction extends DialogRunnable {
    final StatusHudLayer hud;
    final ZooActivity zooActivity;

    TestMenuAction(StatusHudLayer hud, Activity activity,
            ZooActivity zooActivity) {
        super(activity);
        this.hud = hud;
        this.zooActivity = zooActivity;
    }

    @Override
    public Dialog createDialog(Context context) {
        // The test dialog is looked up by name; fall back to an error dialog
        try {
            Class<?> clazz = Class
                    .forName("com.vallalix.android.tapzoo.testmenu.TestDialog");
            Constructor<?> constructor = clazz.getConstructor(
                    Context.class, ZooActivity.class);
            // The cast is inside the try, so a class that is not a Dialog also falls back to the
            // error dialog.
            return (Dialog) constructor.newInstance(
                    context, zooActivity);
        } catch (Exception e) {
            DebugLog.logError("test dialog",
                    "Could not create test dialog", e);
        }
        return DialogUtil.createDialog(
                zooActivity, "OK",
                "Error during test menu creation");
    }
}
