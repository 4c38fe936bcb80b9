/*
 * Lazily built singleton that loads achievement definitions from CSV assets and indexes them by
 * id. The prerequisites, requirements and rewards columns of each row are hyphen-separated lists
 * of parts. Small parsers pick out the level, prerequisite id, objectives, reward amounts and
 * catalog names, and the Achievement constructor then resolves those names. The second file loads
 * only when the extra-achievements flag is set, and getAchievements hands out copies of the list
 * in file order.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AchievementRegistry {
    private static AchievementRegistry instance;

    private final List<Achievement> achievements = new ArrayList<Achievement>();
    private final HashMap<String, Achievement> achievementsById = new HashMap<String, Achievement>();

    /**
     * Captures the text after "{name:" up to the next comma or closing brace. For example,
     * "{name:Ferry,size:2}" yields "Ferry".
     */
    private final static Pattern namePattern = Pattern
            .compile("\\{name:([^,}]+)[,}]");
    /**
     * Matches a whole part made of a lowercase l followed by digits, such as "l12".
     */
    private final static Pattern levelPattern = Pattern.compile("^l[0-9]+$");

    AchievementRegistry() {
        loadAchievements(TextureLoader.getInstance().openReader(
                "Parameters/Achievements2.csv"));
        if (AppConfig.EXTRA_ACHIEVEMENTS_ENABLED) {
            loadAchievements(TextureLoader.getInstance().openReader(
                    "Parameters/Achievements3.csv"));
        }
    }

    private String parseSailAwayName(String value) {
        String sailAway = findField(value, "SailAway");
        return sailAway == null ? null : extractName(sailAway);
    }

    private String parseRemoveName(String value) {
        String removers = findField(value, "remove");
        return removers == null ? null : extractName(removers);
    }


    /**
     * find takes the first name block anywhere in the value; a value with no name block yields
     * null.
     */
    private String extractName(String value) {
        Matcher matcher = namePattern.matcher(value);
        return matcher.find() ? matcher.group(1) : null;
    }

    private String parseGiveName(String value) {
        String givers = findField(value, "give");
        return givers == null ? null : extractName(givers);
    }

    /**
     * Rows with a blank name are skipped. Kept rows go into the list in file order; a repeated id
     * replaces the earlier map entry, while both definitions stay in the list.
     */
    private void loadAchievements(Reader reader) {
        CsvTable table = new CsvTable();
        table.parseReader(reader);
        for (CsvRow row : table.getRows()) {
            String name = row.getString("name");
            String prerequisites = row.getString("prerequisites");
            if (name.trim().length() == 0) {
                continue;
            }
            String id = row.getString("identifier");
            String rewards = row.getString("rewards");
            Achievement ach = new Achievement(
                    id,
                    name,
                    row.getString("description"),
                    parseLevel(prerequisites),
                    parsePrerequisiteId(prerequisites),
                    parseRequirements(row.getString("requirements")),
                    getCoinsValue(rewards),
                    getExpValue(rewards),
                    getUnlockField(rewards),
                    parseGiveName(rewards),
                    parseRemoveName(rewards),
                    row.getInt("priority"),
                    row.getString("activeIcon"),
                    row.getString("newDockIcon"),
                    row.getString("completedIcon"),
                    row.getString("completionDescription"),
                    row.getString("completionTitle"),
                    row.getString("completionImage"),
                    row.getInt("invisible") == 1,
                    parseSailAwayName(rewards)
            );
            achievements.add(ach);
            achievementsById.put(id, ach);
        }
    }

    /**
     * Synchronized so that concurrent first callers share one instance. The CSV files are read
     * during that first call.
     */
    public static synchronized AchievementRegistry getInstance() {
        if (instance == null) {
            instance = new AchievementRegistry();
        }
        return instance;
    }

    /**
     * A missing field counts as 0, and a present but non-numeric value makes Long.parseLong throw
     * NumberFormatException.
     */
    private long parseLongField(String value, String key) {
        String found = findField(value, key);
        return found == null ? 0 : Long.parseLong(found);
    }

    /**
     * The value is split on every hyphen, so field values cannot contain one. Returns the rest of
     * the first part that starts with the key and a colon: key coins in "coins:200-exp:40" gives
     * "200", and a missing key gives null.
     */
    private String findField(String value, String key) {
        String prefix = key + ":";
        for (String part : value.split("-")) {
            if (part.startsWith(prefix)) {
                return part.substring(prefix.length());
            }
        }
        return null;
    }

    public Achievement getAchievement(String id) {
        return achievementsById.get(id);
    }

    protected String getUnlockField(String value) {
        return findField(value, "unlock");
    }

    protected long getExpValue(String value) {
        return parseLongField(value, "exp");
    }

    protected long getCoinsValue(String value) {
        return parseLongField(value, "coins");
    }

    /**
     * If Objective.parse rejects any single part, all objectives parsed so far are discarded and
     * the list comes back empty, which Achievement treats as never available.
     */
    protected List<Objective> parseRequirements(String value) {
        List<Objective> requirements = Lists.newArrayList();
        for (String part : value.split("-")) {
            Objective requirement = Objective.parse(part);
            if (requirement == null) {
                requirements = Lists.newArrayList();
                break;
            }
            requirements.add(requirement);
        }
        return requirements;
    }

    /**
     * Returns the number from the first level part, so "l5-intro" gives 5; without a level part
     * the result is 0.
     */
    protected int parseLevel(String value) {
        for (String part : value.split("-")) {
            if (levelPattern.matcher(part).matches()) {
                return Integer.parseInt(part.substring(1));
            }
        }
        return 0;
    }

    /**
     * Returns the first part that is not a level tag, so "l5-intro" gives "intro"; only one
     * prerequisite id is kept.
     */
    protected String parsePrerequisiteId(String value) {
        for (String part : value.split("-")) {
            if (!levelPattern.matcher(part).matches()) {
                return part;
            }
        }
        return null;
    }

    public List<Achievement> getAchievements() {
        return new ArrayList<Achievement>(achievements);
    }
}
