package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/** A simple encapsulation of the main purchase behavior, to run in the display thread. */
class StoreDialogTask extends DialogRunnable {
	/** The instance that owns this behavior. */
	final PurchasePromptConfirmListener owner;

	/**
	 * Constructor.
	 *
	 * @param owner
	 *            the store or upgrade prompt
	 * @param activity
	 *            the parent activity
	 */
	StoreDialogTask(final PurchasePromptConfirmListener owner,
			final Activity activity) {
		super(activity);
		this.owner = owner;
	}

	/** @return an instance of the store dialog */
	@Override
	public Dialog createDialog(final Context context) {
		// The prompt is read through the owner when the dialog is built, so the dialog uses the
		// activity, player and billing manager the prompt holds at that moment.
		final PurchasePrompt prompt = owner.prompt;
		return new StoreDialog(prompt.activity, prompt.player, prompt.storeHandler);
	}
}
