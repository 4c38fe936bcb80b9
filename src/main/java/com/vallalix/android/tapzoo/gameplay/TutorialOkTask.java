/*
 * OK action for the welcome step: it hides the OK button, then reports the click, which the
 * controller records as the first or second OK.
 */
package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.crossbreeding.TutorialLayer;

class TutorialOkTask implements Runnable {
	final TutorialController controller;
	final TutorialLayer bubble;

	TutorialOkTask(TutorialController controller, TutorialLayer bubble) {
		this.controller = controller;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		bubble.hideOkButton();

		controller.onOkClicked();
	}
}
