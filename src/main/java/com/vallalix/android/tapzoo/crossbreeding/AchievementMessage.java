/*
 * Builds the dialog message for a completed goal as markup text with the names in bold italics. It
 * adds a sentence for each nonzero coin or experience reward and one for any badge. It then
 * searches the activity's active goals for one whose prerequisite has the completed goal's
 * definition, and names that goal as newly unlocked.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Goal;

public class AchievementMessage extends MessageDialog {

    private final Goal achievement;

    public AchievementMessage(ZooActivity activity, Goal achievement) {
        super(activity);
        this.achievement = achievement;
    }

    /**
     * Returns the first active goal whose prerequisite matches this goal's definition. Goals
     * without a prerequisite are skipped, and the result is null when no goal matches.
     */
    private Goal findSameGroupAchievement() {
        Goal sameGroupAchievement = null;

        for (Goal goal : activity.getAchievementManager().getActiveStates()){
            Goal parent = goal.getPrerequisite();
            if (parent != null && parent.getDefinition().equals(achievement.getDefinition())){
                sameGroupAchievement = goal;
                break;            
            }
        }

        return sameGroupAchievement;
    }

    @Override
    public String getMessage() {
        String text = ""; 
        Goal sameGroupAchievement = findSameGroupAchievement();

        text = "You have completed the "
            +"<b><i>"+ achievement.getName()+"</i></b> achievement!";


        // Zero rewards are left out entirely. For example, 50 coins and 0 experience give only the
        // coin sentence.
        text += achievement.getCoinReward() != 0 ? 
            " You have been rewarded " +achievement.getCoinReward() +" coins." : "";

        text += achievement.getExpReward() != 0 ? 
            " You have been rewarded "+ achievement.getExpReward() +" experience." : "";

        text += achievement.getBadge() != null ? 
            " You have unlocked the " + achievement.getBadge().getName() + "." : "";

        // When no active goal follows this one the value is null and nothing is added.
        text += (sameGroupAchievement != null ? 
            "You have unlocked the achievement: <b><i>" +sameGroupAchievement.getName()+"</i></b>." : "");

        return text;
    }
}
