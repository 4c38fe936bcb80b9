/*
 * Builds one list row for each step of a single goal, in the order the SortedListAdapter base
 * keeps them. Each row is inflated fresh and filled with the step's progress against its target,
 * the step's description, and an icon chosen by whether that step is complete. The same tracker
 * and goal serve every row, because progress, target and completion are all read through them.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.Objective;
import com.vallalix.android.tapzoo.model.PlayerStats;
import com.vallalix.android.tapzoo.util.TextureLoader;
import com.vallalix.android.tapzoo.util.ZeroComparator;
import com.vallalix.android.tapzoo.xmas2011.R;

/**
 * Lists the steps of one goal. Each row has progress text, a description, and the goal's completed
 * or incomplete icon.
 */
public class AchievementStepListAdapter extends SortedListAdapter<Objective> { 
    private final LayoutInflater inflater;
    /**
     * The player stats passed to every progress, target and completion query. One object serves
     * all rows.
     */
    private final PlayerStats tracker;
    /**
     * The goal whose steps are listed. Its definition also supplies both icon names.
     */
    private final Goal goal;

    public AchievementStepListAdapter(Goal goal,  LayoutInflater inflater, PlayerStats tracker) {
        super(goal.getSteps(), new ZeroComparator<Objective>());
        this.goal = goal;
        this.inflater = inflater;
        this.tracker = tracker;
    }

    @Override
    public View createView(Objective objective, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row the
        // list asks for gets its own view. With null as the parent, the row's root gets no layout
        // params from the list.
        View rowView = inflater.inflate(R.layout.achievement_details_list_item, null);

        // set text view
        String completeness_indicator_format = "Progress: %s/%s";
        // Both values are turned into strings before formatting, so %s works whatever their type.
        // For example, progress 3 with target 10 reads "Progress: 3/10".
        String completeness_indicator = String.format(completeness_indicator_format,
                objective.getProgress(tracker,goal)+"", objective.getTarget(tracker) + "");
        TextView completenessElement = (TextView) rowView.findViewById(R.id.completeness_indicator);
        completenessElement.setText(completeness_indicator);
        
        TextView descriptionView = (TextView) rowView.findViewById(R.id.description);
        descriptionView.setText(objective.getDescription());
                
        //imageView
        ImageView imageView = (ImageView)rowView.findViewById(R.id.achievement_icon);
        // Completion is checked for each step with the shared tracker and goal, not taken from the
        // goal as a whole.
        boolean isComplete = objective.isComplete(tracker, goal);
        // The choice depends on each step's own completion, but both icons come from the goal
        // definition, so every complete step shows the same icon.
        String imagePath = (isComplete)?goal.getDefinition().getCompletedIconName():goal.getDefinition().getActiveIconName();
        // The loader singleton puts the chosen texture straight into the row's icon view.
        TextureLoader.getInstance().loadIntoView(imageView, imagePath);
        return rowView;
    }
}
