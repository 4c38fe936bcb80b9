/*
 * Shows a fullscreen list of achievements that switches between active and completed goals.
 * onCreate inflates the layout and then wires the list, the back button and the toggle button.
 * Each setup step looks up views by id, so it must run after setContentView. The showingCompleted
 * flag is the shared state: ToggleAchievementsClickListener flips it and calls refreshList, which
 * rebuilds the title bar, the toggle image, the adapter and the empty-list message from it.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.xmas2011.R;

/**
 * Displays the achievement list.
 */
public class AchievementsDialog extends Dialog {
    /**
     * False at construction, so the dialog opens on active achievements.
     */
    boolean showingCompleted;
    final AchievementManager achievementManager;
    final ZooActivity activity;

    /**
     * Creates an AchievementsDialog.
     * @param activity
     * @param achievementManager
     */
    public AchievementsDialog(final ZooActivity activity,
            final AchievementManager achievementManager) {
        super(activity,
                android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.achievementManager = achievementManager;
    }

     private void setupList() {
         ListView listView = (ListView)findViewById(R.id.achievements_list);
         listView.setOnItemClickListener(new AchievementItemClickListener(this, listView));
         // Fills the list straight away so the first display matches showingCompleted.
         refreshList();
     }

     private void setupBackButton() {
         View backButton =
                 findViewById(R.id.back_button);
         backButton.setOnClickListener(new AchievementsBackClickListener(this));
     }

     private void setupToggleButton() {
         ImageButton toggleButton = ((ImageButton)findViewById(R.id.toggle_achievements));
         toggleButton.setOnClickListener(
                 new ToggleAchievementsClickListener(this));
     }

     /**
      * Builds a fresh adapter from the manager on every call instead of updating the old one, so
      * the list reflects goals completed since the last refresh.
      */
     final void refreshList() {
         View titleBar = findViewById(R.id.title_bar);
         ImageButton toggleButton = ((ImageButton)findViewById(R.id.toggle_achievements));
         ListView listView = (ListView)findViewById(R.id.achievements_list);
         final AchievementListAdapter listAdapter;

        if (showingCompleted) {
            titleBar.setBackgroundResource(R.drawable.completedachievements_1);
            toggleButton.setImageResource(R.drawable.activeachievements_copy);

            listAdapter =
                new CompletedAchievementListAdapter(
                achievementManager.getCompletedStates(),
                getLayoutInflater());
        } else {
            titleBar.setBackgroundResource(R.drawable.activeachievements_1);
            toggleButton.setImageResource(R.drawable.completed_achievements);

            listAdapter =
                new ActiveAchievementListAdapter(
                achievementManager.getIncompleteStates(),
                getLayoutInflater());
        }
        listView.setAdapter(listAdapter);
        // An empty list shows a message naming the mode, such as "There are no completed
        // achievements."; otherwise the message is hidden again, which matters after toggling away
        // from an empty mode.
        if (listAdapter.getCount() == 0) {
            TextView message = (TextView)findViewById(R.id.message_no_achievements);

            String modeName = showingCompleted ? "completed" : "active";
            message.setText("There are no " + modeName + " achievements.");
            message.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.message_no_achievements).setVisibility(View.GONE);
        }
     }

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements_dialog);
        setupList();
        setupBackButton();
        setupToggleButton();
    }
}
