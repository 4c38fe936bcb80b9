/*
 * Goal listener that AvatarSpawner registers in start and removes in stop. Only onGoalCompleted
 * acts: when the goal's badge is an AvatarType, it spawns that avatar facing north at
 * AvatarSpawner.CENTER through spawnAvatar. Badges of any other kind, or no badge, are ignored.
 */
package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.GameObjectDefinition;
import com.vallalix.android.tapzoo.model.GoalListener;

/**
 * Spawns the avatar type that a completed goal targets. All other goal events do nothing.
 */
class AvatarSpawnListener implements GoalListener {
  final AvatarSpawner spawner;

  AvatarSpawnListener(AvatarSpawner spawner) {
    this.spawner = spawner;
  }

  @Override
  public void onGoalReady(Goal goal) {
  }

  @Override
  public void onGoalCompleted(Goal goal) {
    GameObjectDefinition target = goal.getBadge();
    if (target != null && target instanceof AvatarType) {
      // The avatar goes to CENTER with no spot search, even when the target count is already met.
      this.spawner.spawnAvatar((
          AvatarType) target, Direction.north, AvatarSpawner.CENTER);
    }
  }

  @Override
  public void onGoalsActivated() {
  }

  @Override
  public void onNoneReady() {
  }
}
