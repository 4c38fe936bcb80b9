/*
 * OK action for the visitors step: it hides the bubble's OK button before reporting the click, so
 * the controller records one OK per press.
 */
package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.crossbreeding.TutorialLayer;

class TutorialOkNextTask implements Runnable {
	final TutorialController controller;
	final TutorialLayer bubble;

	TutorialOkNextTask(TutorialController controller, TutorialLayer bubble) {
		this.controller = controller;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		bubble.hideOkButton();

		controller.onOkClicked();
	}
}
