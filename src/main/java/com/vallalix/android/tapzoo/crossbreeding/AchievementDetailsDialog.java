/*
 * Shows a full-screen dialog for one achievement: its name, its description, a list of its steps
 * built from the achievement and the player's stats, and a badge that appears only when the
 * achievement is complete. The content view is set first in onCreate so that the findViewById
 * lookups that follow can find their views. The back button closes the dialog through a
 * CloseClickListener.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.PlayerStats;
import com.vallalix.android.tapzoo.xmas2011.R;

public class AchievementDetailsDialog extends Dialog {
	private final Goal achievement;
	private final PlayerStats playerStats;

    public AchievementDetailsDialog(Context context, Goal achievement, PlayerStats playerStats) {
    	// The light full-screen theme with no title bar makes the dialog cover the whole screen.
    	super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    	this.achievement = achievement;
    	this.playerStats = playerStats;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.achievement_details_dialog);

        ListView stepList = (ListView) findViewById(R.id.achievements_list);
        stepList.setAdapter(new AchievementStepListAdapter(achievement, getLayoutInflater(), playerStats));

        TextView achievementName = (TextView) findViewById(R.id.achievement_name);
        achievementName .setText(achievement.getName());

        TextView achievementDescription = (TextView) findViewById(R.id.achievement_description);
        achievementDescription .setText(achievement.getDescription());

        findViewById(R.id.back_button).setOnClickListener(new CloseClickListener(this));
        
        View completedView = findViewById(R.id.achievement_completed_badge);
        // INVISIBLE hides the badge but keeps its space in the layout, so the other views stay in
        // place whether or not the achievement is complete.
        completedView.setVisibility(achievement.isComplete() ? View.VISIBLE : View.INVISIBLE);
    }

}
