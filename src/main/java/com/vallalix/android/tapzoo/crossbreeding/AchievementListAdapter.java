/*
 * A sorted list adapter for goals, ordered by an achievement comparator, that builds each row from
 * the achievement item layout. createView reuses a recycled row when given one and sets the goal's
 * name. It then lets the subclass fill extra fields through populateExtra, and loads the icon the
 * subclass names for the goal's achievement definition.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.util.TextureLoader;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.List;

public abstract class AchievementListAdapter extends SortedListAdapter<Goal> {
    private final LayoutInflater inflater;
    public AchievementListAdapter(List<Goal> goals, LayoutInflater inflater) {
        super(goals, new AchievementComparator());
        this.inflater = inflater;
    }

    @Override
    public View createView(Goal goal, View convertView, ViewGroup parent) {
        View cell = convertView;
        // A null convertView means no recycled row is available, so a new one is inflated.
        if (cell == null) {
            cell = inflater.inflate(R.layout.achievement_list_item, null);
        }

        TextView achievementName = (TextView) cell.findViewById(R.id.name);
        achievementName.setText(goal.getName());

        // This also runs on reused rows, so subclasses must set every extra field and not only
        // fill new rows.
        populateExtra(cell, goal);

        ImageView icon = (ImageView) cell.findViewById(R.id.achievement_icon);
        TextureLoader.getInstance().loadIntoView(icon, getIconName(goal.getDefinition()));
        return cell;
    }

    abstract void populateExtra(View cell, Goal goal);
    abstract String getIconName(Achievement achievement);
}
