/*
 * Tracks per-player Goal state for every registered achievement and tells GoalListeners when goals
 * become active, ready or completed. The constructor loads or creates a Goal for each registry
 * achievement through the database helper. It also wires profile and grid observers and subscribes
 * each cage to changeNotifier, which calls refresh; start and stop add and remove a clock task
 * that also calls refresh periodically. refresh walks the goals in registration order, stamps
 * start times, completes hidden goals that can start and announces visible ones. activeById and
 * readyById remember which goals have already been announced.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.ChangeListener;
import com.vallalix.android.tapzoo.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AchievementManager {
    /**
     * Notifications loop directly over this ArrayList, so a listener must not add or remove
     * listeners from inside a callback, or the loop fails with ConcurrentModificationException.
     */
    private final List<GoalListener> listeners = new ArrayList<GoalListener>();

    /**
     * Insertion order matches the registry's achievement order, which fixes the order in which
     * refresh visits goals and getAllStates returns them.
     */
    private final Map<Achievement, Goal> statesByAchievement =
            new LinkedHashMap<Achievement, Goal>();

    /**
     * All active achievements, by id.
     * <p/>
     * Invariant: activeById contains every key of readyById
     */
    private final Map<String, Goal> activeById =
            new HashMap<String, Goal>();

    /**
     * Active achievements that are ready, by id.
     */
    private final Map<String, Goal> readyById =
            new HashMap<String, Goal>();

    private Set<GameObjectDefinition> earnedBadges =
            new HashSet<GameObjectDefinition>();

    /**
     * Does its work only while attached to the clock, that is, between start and stop.
     */
    private TimedTask refreshTask = new RefreshTask(this);

    final GameGrid grid;
    final PlayerProfile player;
    private PlayerStats stats;


    final ChangeListener changeNotifier;
    private final GoalStateListener completionHandler;

    public AchievementManager(GameGrid grid, PlayerProfile profile) {
        this.grid = grid;
        this.player = profile;
        // The stats object is created before the registration loop because each stored goal is
        // built with it.
        this.stats = new GoalContext(this);

        this.changeNotifier = new ManagerChangeListener(this);
        this.completionHandler = new GoalCompletionHandler(this, grid);


        for (Achievement achievement : AchievementRegistry.getInstance()
                .getAchievements()) {
            register(TapZooDatabaseHelper.getDefaultInstance()
                    .getOrCreateAchievement(achievement, stats));
        }

        profile.addObserver(new ProfileProgressWatcher(this,
                profile.getLevel(), profile.getConsecutiveDays(),
                profile.getTrashPickupCount()));

        grid.addListener(new AchievementGridListener(this));

        // Only cages present at construction time are subscribed by this loop.
        for (Cage cage : grid.getCages()) {
            cage.addObserver(changeNotifier);
        }
    }

    private List<Goal> filter(Predicate<Goal> predicate) {
        return CollectionUtils.filter(getAllStates(), predicate);
    }

    private void notifyNoneReady() {
        for (GoalListener listener : listeners) {
            listener.onNoneReady();
        }
    }

    private void notifySomeActive() {
        for (GoalListener listener : listeners) {
            listener.onGoalsActivated();
        }
    }

    /**
     * Only complete goals that carry a badge are recorded. The set ignores repeats, so recording
     * the same goal twice changes nothing.
     */
    final void recordBadge(Goal goal) {
        if (goal.isComplete() && goal.getBadge() != null) {
            earnedBadges.add(goal.getBadge());
        }
    }

    private void notifyReady(Goal goal) {
        for (GoalListener listener : listeners) {
            listener.onGoalReady(goal);
        }
    }

    final void notifyCompleted(Goal state) {
        for (GoalListener listener : listeners) {
            listener.onGoalCompleted(state);
        }
    }

    public void addListener(GoalListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GoalListener listener) {
        listeners.remove(listener);
    }

    public boolean hasBadge(GameObjectDefinition badge) {
        return earnedBadges.contains(badge);
    }

    public Goal getState(Achievement ach) {
        return statesByAchievement.get(ach);
    }

    /**
     * Returns a copy, so changes to the returned list don't reach the manager's map.
     */
    public List<Goal> getAllStates() {
        return new ArrayList<Goal>(statesByAchievement.values());
    }

    public List<Goal> getActiveStates() {
        return filter(new ActiveFilter(this));
    }

    public List<Goal> getIncompleteStates() {
        return filter(new IncompleteFilter(this));
    }

    public List<Goal> getCompletedStates() {
        return filter(new CompletedFilter(this));
    }

    /**
     * Nothing in this class removes entries from activeById or readyById. Each goal therefore
     * fires onGoalReady at most once, and adds to someActive only the first time it becomes
     * active.
     */
    protected void refresh() {
        boolean someReady = false;
        boolean someActive = false;
        for (Goal state : statesByAchievement.values()) {
            if (state.isActive()) {
                // A start time of 0 marks a goal that was never started, so the start is stamped
                // once, on the first refresh that finds the goal active.
                if (state.getStartTime() == 0) {
                    state.recordStart();
                }
                if (activeById.get(state.getId()) == null) {
                    activeById.put(state.getId(), state);
                    someActive = true;
                }
                if (state.canStart()) {
                    // Hidden goals complete silently as soon as they can start. They never enter
                    // readyById, never raise ready callbacks and don't count toward someReady.
                    if (state.isHidden()) {
                        state.complete();
                    } else {
                        if (readyById.get(state.getId()) == null) {
                            notifyReady(state);
                            readyById.put(state.getId(), state);
                        }
                        someReady = true;
                    }
                }
            }
        }
        if (someActive) {
            notifySomeActive();
        }
        // onNoneReady fires on every refresh in which no visible goal is ready, not only when the
        // state changes.
        if (!someReady) {
            notifyNoneReady();
        }
    }

    /**
     * Unlike refresh, this counts hidden goals as well and ignores readyById.
     */
    public boolean hasReadyAchievement() {
        for (Goal state : statesByAchievement.values()) {
            if (state.isActive() && state.canStart()) {
                return true;
            }
        }
        return false;
    }

    public List<Goal> getReadyStates() {
        return filter(new ReadyFilter(this));
    }

    public PlayerStats getStats() {
        return stats;
    }

    /**
     * A goal that is already ready at load goes straight into readyById. Because of that, refresh
     * won't raise onGoalReady for it later.
     */
    protected void register(Goal goal) {
        // The completion handler is attached before the goal is stored, so every registered goal
        // reports completion to it.
        goal.addListener(completionHandler);

        statesByAchievement.put(goal.getDefinition(), goal);

        recordBadge(goal);

        if (goal.isActive()) {
            activeById.put(goal.getId(), goal);
            if (goal.canStart()) {
                readyById.put(goal.getId(), goal);
            }
        }
    }

    public void start() {
        WallClock.getInstance().addGlTask(refreshTask);
    }

    public void stop() {
        WallClock.getInstance().removeTask(refreshTask);
    }
}
