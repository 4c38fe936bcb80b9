/*
 * Callback with a single no-argument hook, run when an action ends.
 */
package com.vallalix.android.tapzoo.view;

public interface ActionListener {
	void onFinished();
}
