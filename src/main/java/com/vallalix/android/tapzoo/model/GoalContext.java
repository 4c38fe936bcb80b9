/*
 * Answers an achievement's questions about the player and zoo by reading the AchievementManager's
 * player and grid each time, so results always match the current game state. The name "AnimalCage"
 * acts as a wildcard that matches every cage. Cages are matched by type key, and in the bred and
 * crossbred counts also by animal name.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.IntUtils;

class GoalContext implements PlayerStats {
	final AchievementManager manager;

	GoalContext(AchievementManager manager) {
		this.manager = manager;
	}

	private int countStaff(String staffName) {
		int count = 0;
		// Each staff name in the list counts once, so duplicates count separately.
		for (String name : manager.player.getStaffNames()) {
			if (name.equals(staffName)) {
				count++;
			}
		}
		return count;
	}

	private int countDecorations(String name) {
		int count = 0;
		// Counts decorations and sidewalk tiles with the same type name together.
		for (PlacedDecoration decoration : manager.grid.getDecorations()) {
			if (name.equals(decoration.getObject().getTypeName())) {
				count++;
			}
		}
		for (SidewalkTile sidewalk : manager.grid.getSidewalks()) {
			if (name.equals(sidewalk.getObject().getTypeName())) {
				count++;
			}
		}
		return count;
	}

	private int countAnimals(String name) {
		int count = 0;
		for (Cage cage : manager.grid.getCages()) {
			if ("AnimalCage".equals(name)
					|| (name.equals(cage.getAnimalType()
							.getTypeNameKey()))) {
				// Adds the animals in a cage, not the cage itself.
				count += cage.getAnimalCount();
			}
		}
		return count;
	}

	@Override
	public int getSpeciesCount(String typeName) {
		int count = 0;
		if (typeName.equals("AnimalCage")) {
			// The wildcard returns the grid's cage count; otherwise one is added for each cage
			// whose type key matches.
			count = manager.grid.getCageCount();
		} else {
			for (Cage cage : manager.grid.getCages()) {
				if (typeName.equals(cage.getAnimalType().getTypeNameKey())) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public int getOwnedCount(String name) {
		// Takes the largest of the four counts rather than adding them, so a name found in several
		// places is not counted twice.
		return IntUtils.max(countAnimals(name), countDecorations(name),
				countStaff(name), manager.grid.countByName(name));
	}

	@Override
	public int getBredCount(String typeName) {
		int count = 0;
		for (Cage cage : manager.grid.getCages()) {
			if (typeName.equals(cage.getAnimalType().getName())
					|| "AnimalCage".equals(typeName)
					|| (typeName.equals(cage.getAnimalType()
							.getTypeNameKey()))) {
				int num = cage.getAnimalCount();
				// The first two animals in a cage are not counted as bred: a cage of 5 adds 3, and
				// a cage of 2 or fewer adds nothing.
				if (num > 2) {
					count += num - 2;
				}
			}
		}
		return count;
	}

	@Override
	public int getCrossbredCount(String typeName) {
		int count = 0;
		for (Cage cage : manager.grid.getCages()) {
			if (!CrossbreedManager.getInstance().isLinked(
					cage.getAnimalType())) {
				continue;
			}
			if (typeName.equals(cage.getAnimalType().getName())
					|| "AnimalCage".equals(typeName)
					|| (typeName.equals(cage.getAnimalType()
							.getTypeNameKey()))) {
				// Only cages of linked types count, each adding at most 2: a cage of 5 adds 2 and
				// a cage of 1 adds 1.
				count += Math.min(2, cage.getAnimalCount());
			}
		}
		return count;
	}

	@Override
	public int getTrashPickedUp() {
		return manager.player.getTrashPickupCount();
	}

	@Override
	public int getMapId() {
		return manager.grid.getLevel().getMapId();
	}

	@Override
	public int getLevel() {
		return manager.player.getLevel();
	}

	@Override
	public int getConsecutiveDays() {
		return manager.player.getConsecutiveDays();
	}

	@Override
	public Goal getPrerequisiteGoal(Goal goal) {
		return manager.getState(goal.getDefinition().getPrerequisite());
	}
}
