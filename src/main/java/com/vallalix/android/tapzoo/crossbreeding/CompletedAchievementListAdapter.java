/*
 * Reuses the achievement row for finished goals. It hides the progress bar and complete button,
 * and always shows the completed icon.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;
import android.view.View;

import com.vallalix.android.tapzoo.ui.ViewHelper;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.List;

/**
 * Achievement rows without a progress bar or complete button.
 */
public class CompletedAchievementListAdapter extends AchievementListAdapter{

    public CompletedAchievementListAdapter(List<Goal> achievements, LayoutInflater inflater) {
        super(achievements, inflater);
    }
    
    @Override
    void populateExtra(View view, Goal achievement) {
        // Both children are hidden on every call, so a row never keeps them visible, whatever
        // state it arrives in.
        ViewHelper.wrap(view)
            .findChild(R.id.progress_bar_view).hide();
        ViewHelper.wrap(view)
            .findChild(R.id.complete_button).hide();
    }    

    @Override
    public String getIconName(Achievement achievement) {
        // The completed icon is used whatever the achievement's state.
        return achievement.getCompletedIconName();
    }
}
