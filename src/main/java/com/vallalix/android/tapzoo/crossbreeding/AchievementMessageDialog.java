/*
 * Fills a MessageDialog with an achievement's completion title and text. Once the dialog is
 * showing, it replaces the wrapper's background with the achievement's completion image.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.util.TextureLoader;
import com.vallalix.android.tapzoo.xmas2011.R;

public class AchievementMessageDialog extends MessageDialog {
	private final Goal achievement;

	public AchievementMessageDialog (ZooActivity activity, Goal achievement) {
		super(activity);
		this.achievement = achievement;
	}

	@Override
	public String getMessage() {
		// The two characters backslash and n in the description become HTML line breaks, so "Well
		// done!\nNew animal" turns into "Well done!<br/>New animal".
		return achievement.getDefinition().getCompletionDescription().replace("\\n", "<br/>");
	}

	@Override
	public String getTitle() {
		return achievement.getDefinition().getCompletionTitle();
	}

	@Override
	public void show() {
		super.show();
		// This lookup comes after super.show(), which creates the dialog's views, so the wrapper
		// can be found.
		View view = findViewById(R.id.message_dialog_wrapper);
		String imageName = achievement.getDefinition().getCompletionImagePath();
		view.setBackgroundDrawable(TextureLoader.getInstance().createDrawable(imageName));
	}
}
