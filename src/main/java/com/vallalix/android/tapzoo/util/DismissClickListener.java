/*
 * Button listener that cancels rather than dismisses the dialog, so any cancel listener on it
 * fires.
 */
package com.vallalix.android.tapzoo.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final ExceptionDialogRunnable dialog;
	
	DismissClickListener(ExceptionDialogRunnable dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}
}
