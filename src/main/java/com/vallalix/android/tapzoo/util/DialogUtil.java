/*
 * Builds alert dialogs with a message and one positive button. buildDialog is shared by both entry
 * points. createDialog returns an unshown dialog with no listeners, while showDialog attaches the
 * listeners and posts a ShowDialogRunnable through the activity so the dialog is shown on the UI
 * thread.
 */
package com.vallalix.android.tapzoo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

/**
 * Utility class for building a dialog with one button.  Code for showing the
 * dialog runs on the UI thread.
 */
public class DialogUtil {

    private static Builder buildDialog(Context context, String buttonText,
            String message, OnceDialogListener dialogListener,
            OnceDialogListener cancelListener) {
        Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The same OnceDialogListener type serves as both the button click listener and the cancel
        // listener; a null listener leaves that event unhandled.
        builder.setPositiveButton(buttonText, dialogListener);
        builder.setOnCancelListener(cancelListener);
        return builder;
    }

    public static Dialog createDialog(Activity context,
            String buttonText, String message) {
        Builder builder = buildDialog(context, buttonText, message, null, null);
        return builder.create();
    }

    public static void showDialog(Activity context, String buttonText,
            String message, OnceDialogListener dialogListener,
            OnceDialogListener cancelListener) {
        final Builder builder = buildDialog(context, buttonText, message,
                dialogListener, cancelListener);
        // runOnUiThread runs the show immediately when already on the UI thread and otherwise
        // queues it.
        context.runOnUiThread(new ShowDialogRunnable(builder));
    }
}
