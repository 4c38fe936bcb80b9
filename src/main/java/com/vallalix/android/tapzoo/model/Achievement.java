/*
 * Immutable definition of one achievement, built by AchievementRegistry from a CSV row. The
 * constructor turns the give, remove, sail-away and badge names into catalog objects once, at load
 * time, so most getters are plain field reads. Availability, completion and progress are worked
 * out from the requirement objectives, checked against a PlayerStats source and the Goal that
 * holds per-player state. The prerequisite is looked up through the registry on demand rather than
 * stored.
 */
package com.vallalix.android.tapzoo.model;

import java.util.List;

public class Achievement {
    private final String id;
    private final String name;
    private final String description;

    private final int requiredLevel;
    private final String prerequisiteId;
    private final List<Objective> requirements;

    private final long expReward;
    private final long coinReward;

    private final int priority;

    private final String activeIconName;
    private final String dockIconName;

    private final String completedIconName;
    private final String completionDescription;
    private final String completionTitle;
    private final String completionImageName;

    private final boolean hidden;

    private final Boat sailAwayBoat;

    private final PurchasableDefinition givenObjectType;
    private final Boat givenBoat;

    private final PurchasableDefinition removedObjectType;
    private final Boat removedBoat;

    private final boolean hasUnresolvedBadge;
    private final GameObjectDefinition badge;

    /**
     * Package-private, so only code in this package, such as the registry loader, creates
     * definitions. Depending on which names are present, it calls into BoatCatalog,
     * NonInteractiveObjectTypes, AnimalTypeRegistry and AvatarType, so those catalogs must be
     * loadable before achievements are.
     */
    Achievement(String id, String name, String description,
            int requiredLevel, String prerequisiteId,
            List<Objective> requirements, long coinReward,
            long expReward,
            String badgeName, String giveName, String removeName,
            int priority, String activeIconName, String dockIconName,
            String completedIconName,
            String completionDescription, String completionTitle,
            String completionImageName,
            boolean hidden, String sailAwayName) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.requiredLevel = requiredLevel;
        this.prerequisiteId = prerequisiteId;
        this.requirements = requirements;
        this.expReward = expReward;
        this.coinReward = coinReward;
        this.priority = priority;
        this.activeIconName = activeIconName;
        this.dockIconName = dockIconName;

        this.completedIconName = completedIconName;
        this.completionDescription = completionDescription;
        this.completionTitle = completionTitle;
        this.completionImageName = completionImageName;

        this.hidden = hidden;

        // The lookup runs even when sailAwayName is null, so the catalog decides what a
        // missing name resolves to.
        sailAwayBoat = BoatCatalog.getInstance().getBoat(sailAwayName);

        // A give name is looked up in both the object catalog and the boat catalog, and both
        // results are kept. One name can therefore resolve to an object type, a boat, both or
        // neither. Removal names below resolve the same way.
        if (giveName != null) {
            this.givenObjectType =
                    NonInteractiveObjectTypes.getInstance().getByName(
                            giveName);
            this.givenBoat = BoatCatalog.getInstance().getBoat(giveName);
        } else {
            this.givenObjectType = null;
            this.givenBoat = null;
        }

        if (removeName != null) {
            this.removedObjectType = NonInteractiveObjectTypes.getInstance()
                    .getByName(removeName);
            this.removedBoat = BoatCatalog
                    .getInstance()
                    .getBoat(removeName);
        } else {
            this.removedObjectType = null;
            this.removedBoat = null;
        }

        GameObjectDefinition badge = null;
        boolean hasUnresolvedBadge = false;
        // Badge lookup tries animal types, then non-interactive objects, then avatars, and the
        // first non-null hit wins. A name present in several catalogs therefore resolves to its
        // animal type.
        if (badgeName != null) {
            badge = AnimalTypeRegistry.getInstance().getType(badgeName);
            if (badge == null) {
                badge = NonInteractiveObjectTypes.getInstance().getByName(
                        badgeName);
            }
            if (badge == null) {
                badge = AvatarType.findByName(
                        badgeName);
            }
            if (badge == null) {
                // An unknown badge makes the achievement unavailable
                hasUnresolvedBadge = true;
            }
        }
        // An unresolved badge makes isNeverAvailable true, which keeps the achievement from
        // ever being available.
        this.hasUnresolvedBadge = hasUnresolvedBadge;
        this.badge = badge;
    }

    /**
     * With requiredLevel 5, a level 4 player gets false and a level 5 player gets true, unless the
     * definition has no requirements or an unresolved badge.
     */
    public boolean isAvailable(PlayerStats stats) {
        return stats.getLevel() >= getRequiredLevel() && !isNeverAvailable();
    }

    /**
     * An empty objective list counts as not met. Otherwise every objective must report complete;
     * the check runs in list order and stops at the first failure.
     */
    public boolean areRequirementsMet(PlayerStats stats, Goal state) {
        if (requirements.isEmpty()) {
            return false;
        }
        for (Objective req : requirements) {
            if (!req.isComplete(stats, state)) {
                return false;
            }
        }
        return true;
    }

    public List<Objective> getRequirements() {
        return requirements;
    }

    public long getExpReward() {
        return expReward;
    }

    public long getCoinReward() {
        return coinReward;
    }

    /**
     * Progress and targets are summed over all objectives before dividing, so objectives with
     * larger targets weigh more. Example: progress 3 of 10 and 5 of 5 gives 8/15 = 53.3, which
     * rounds to 53. With no objectives, or targets that sum to zero, the result is 0 instead of a
     * division by zero.
     */
    public int getProgressPercent(PlayerStats stats, Goal state) {
        int cur = 0;
        int max = 0;
        for (Objective req : requirements) {
            cur += req.getProgress(stats, state);
            max += req.getTarget(stats);
        }
        return max != 0 ? Math.round((float) cur / max * 100f) : 0;
    }

    public GameObjectDefinition getBadge() {
        return badge;
    }

    public Boat getGivenBoat() {
        return givenBoat;
    }

    public Boat getRemovedBoat() {
        return removedBoat;
    }

    public Boat getSailAwayBoat() {
        return sailAwayBoat;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Resolved through the registry on every call, so the result is null when the prerequisite id
     * has no entry there.
     */
    public Achievement getPrerequisite() {
        return AchievementRegistry.getInstance().getAchievement(prerequisiteId);
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    /**
     * An empty list also covers rows whose requirements the registry parser dropped because one
     * part failed to parse.
     */
    public boolean isNeverAvailable() {
        return requirements.isEmpty() || hasUnresolvedBadge;
    }

    public PurchasableDefinition getGivenObjectType() {
        return givenObjectType;
    }

    public PurchasableDefinition getRemovedObjectType() {
        return removedObjectType;
    }

    public String getActiveIconName() {
        return activeIconName;
    }

    public String getDockIconName() {
        return dockIconName;
    }

    public String getCompletedIconName() {
        return completedIconName;
    }

    public String getCompletionDescription() {
        return completionDescription;
    }

    public boolean hasCompletionDescription() {
        return completionDescription.length() > 0;
    }

    public String getCompletionTitle() {
        return completionTitle;
    }

    /**
     * Prefixes the stored image name with the fixed asset folder and uses the name exactly as
     * given.
     */
    public String getCompletionImagePath() {
        return "Achievements/CompletionImages/" + completionImageName;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Achievement that = (Achievement) o;

        return !(id != null ? !id.equals(that.id) : that.id != null);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name + " (" + id + ")";
    }
}
