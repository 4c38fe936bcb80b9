/*
 * Closes the given MessageDialog when the view it is attached to is tapped.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class DismissClickListener extends DebouncedClickListener {
	final MessageDialog dialog;

	DismissClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDebouncedClick(View v) {
		dialog.dismiss();
	}
}
