/*
 * A Runnable that closes the given popup layer when run.
 */
package com.vallalix.android.tapzoo;

class CloseAction implements Runnable {
	final PopupLayer popup;

	CloseAction(PopupLayer popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.close();
	}
}
