/*
 * Shows a cancelable alert describing an exception message. It builds the alert on
 * ZooActivity.instance, so it must run on the main thread, which CrashReporter arranges through
 * runOnMainThread.
 */
package com.vallalix.android.tapzoo.util;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ZooActivity;

final class ExceptionDialogRunnable implements Runnable
{
	final String message;
	
	ExceptionDialogRunnable(String message)
	{
		this.message = message;
	}

	@Override
	public void run() {
		String text = "There was an exception: "+message+"\n please report this along with any other future errors unless you restart the app. The stacktrace will be printed to the error console.";

		new AlertDialog.Builder(ZooActivity.instance)
		.setTitle("Exception")
		.setMessage(text)
		.setPositiveButton("Continue", new DismissClickListener(this))
		.setCancelable(true)
		.show();
	}
}
