/*
 * Lazily created singleton that reads the experience level table from a CSV asset and answers
 * level lookups against it. The first getInstance call creates the instance and loads the rows.
 * Lookups scan the list in file order, so levelForExperience relies on rows sorted by ascending
 * experience. findLevel reports a missing level to the crash reporter and returns the last row
 * scanned instead of failing.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TapZooException;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.util.ArrayList;
import java.util.List;

public class ExperienceLevels {
    private static ExperienceLevels instance;

    public static ExperienceLevels getInstance() {
        if (instance == null) {
            instance = new ExperienceLevels();
            instance.loadLevels();
        }
        return instance;
    }

    private List<ExperienceLevel> levels = new ArrayList<ExperienceLevel>();

    /**
     * Returns the last level whose threshold is at or below the points. With rows (1,0), (2,10),
     * (3,30), 15 points stops at row 3 and returns 2. Points below the first threshold, or an
     * empty table, give -1.
     */
    public int levelForExperience(long experiencePoints) {
        int lastLevel = -1;
        for (ExperienceLevel level : levels) {
            if (level.experience > experiencePoints) {
                break;
            }
            lastLevel = level.level;
        }
        return lastLevel;
    }

    /**
     * At the top level the next level is missing, so findLevel reports it and this returns the
     * last row's threshold.
     */
    public long experienceForNextLevel(long experiencePoints) {
        int currentLevel = levelForExperience(experiencePoints);
        int nextLevel = currentLevel + 1;
        return findLevel(nextLevel).experience;
    }

    public void loadLevels() {
        CsvTable table = new CsvTable();
        table.parseReader(TextureLoader.getInstance().openReader("Parameters/ExperienceLevels.csv"));
        for (CsvRow row : table.getRows()) {
            levels.add(new ExperienceLevel(row.getInt("level"), row.getInt("experience"),row.getInt("coinReward")));
        }
    }

    /**
     * Takes the last row's threshold, so the table's final row must be the highest level.
     */
    public int getMaxExperience() {
        return getLevels().get(getLevels().size() - 1).experience;
    }

    protected List<ExperienceLevel> getLevels() {
        return levels;
    }

    protected ExperienceLevel findLevel(int levelNumber) {
        ExperienceLevel found = null;
        for (ExperienceLevel level : levels) {
            found = level;
            if (level.level == levelNumber) {
                return found;
            }
        }
        // We didn't find the level!
        CrashReporter.report(new TapZooException("Level not found: " + levelNumber));
        // found is the last row scanned, or null when the table has no rows.
        return found;
    }

    public long getCoinRewardAt(int level) {
        return findLevel(level).getCoinReward();
    }
}
