/*
 * Renders cells for incomplete goals. For each goal it chooses between a progress bar and a
 * complete button, and it gives the base adapter each achievement's active icon name.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.vallalix.android.tapzoo.ui.ViewHelper;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.List;

public class ActiveAchievementListAdapter extends AchievementListAdapter {
    public ActiveAchievementListAdapter(
            List<Goal> goals, LayoutInflater inflater) {
        super(goals, inflater);
    }

    @Override
    void populateExtra(View cell, Goal goal) {
        // A startable goal hides its progress view and shows the complete button; any other goal
        // shows its progress and hides the button. Both branches set both views, so neither view
        // depends on the cell's earlier state.
        if (goal.canStart()) {
            ViewHelper.wrap(cell).findChild(R.id.progress_bar_view).hide();
            ViewHelper.wrap(cell).findChild(R.id.complete_button).show();
        } else {
            ProgressBar progressBar = (ProgressBar) cell.findViewById(R.id.progress_bar);
            progressBar.setProgress(goal.getProgress());
            ViewHelper.wrap(cell).findChild(R.id.progress_bar_view).show();
            ViewHelper.wrap(cell).findChild(R.id.complete_button).hide();
        }
    }

    @Override
    public String getIconName(Achievement achievement) {
        return achievement.getActiveIconName();
    }
}
