/*
 * Base for player goals, plus a parser that turns colon-separated goal strings into concrete
 * goals. parse splits on ':' and branches on the first piece. Goals that name something are built
 * only when the name passes a registry check, so an unknown name, like an unknown type, yields
 * null. Subclasses supply the target and the raw progress. getProgress caps raw progress at the
 * target. describeCount builds count phrases for descriptions.
 */
package com.vallalix.android.tapzoo.model;

public abstract class Objective {

    private final String description;

    Objective(String description) {
        this.description = description;
    }

    /**
     * "Level:5" yields a ReachLevelGoal for level 5, and "Get:X:2" yields a GetGoal for X with
     * count 2 if X passes the checks. A missing piece throws ArrayIndexOutOfBoundsException, and a
     * non-numeric count throws NumberFormatException.
     */
    public static Objective parse(String humanReadableAim) {
        Objective target = null;
        String[] pieces = humanReadableAim.split(":");
        String type = pieces[0];
        if (type.equals("Level")) {
            target = new ReachLevelGoal(Integer.parseInt(pieces[1]));
        } else if (type.equals("Get")) {
            // A Get target may be an animal, any placeable item or a zookeeper.
            if (isValidAnimal(pieces[1]) || isValidPlaceable(pieces[1]) || isValidZookeeper(pieces[1])) {
                target = new GetGoal(pieces[1], Integer.parseInt(pieces[2]));
            }
        } else if (type.equals("PickUpTrash")) {
            target = new TrashPickupRequirement((Integer.parseInt(pieces[1])));
        } else if (type.equals("LogIn")) {
            target = new LoginGoal((Integer.parseInt(pieces[1])));
        } else if (type.equals("CrossBreed")) {
            if (isValidAnimal(pieces[1])) {
                target = new CrossbreedGoal(pieces[1], Integer.parseInt(pieces[2]));
            }
        } else if (type.equals("MysteryCrossBreed")) {
            if (isValidAnimal(pieces[1])) {
                target = new MysteryCrossbreedGoal(pieces[1], Integer.parseInt(pieces[2]));
            }
        } else if (type.equals("Breed")) {
            if (isValidAnimal(pieces[1])) {
                target = new BreedGoal(pieces[1], Integer.parseInt(pieces[2]));
            }
        } else if (type.equals("Species")) {
            // Species names are not checked against any registry.
            target = new SpeciesGoal(pieces[1], Integer.parseInt(pieces[2]));
        } else if (type.equals("ComeBack")) {
            target = new HoursGoal(Integer.parseInt(pieces[1]));
        } else if (type.equals("ComeBackSeconds")) {
            target = new SecondsGoal(Integer.parseInt(pieces[1]));
        }
        else if(type.equals("GetNextLand")){
            target = new ExpandLandGoal(Integer.parseInt(pieces[1]));
        }
        return target;
    }

    private static boolean isValidAnimal(String animal) {
        // Accepts a registered animal name or an animal type name key.
        return isKnownAnimal(animal) || isValidAnimalType(animal);
    }

    private static boolean isValidZookeeper(String animal) {
        return ObjectDefinitions.getInstance().getZookeeper(animal) != null;
    }

    private static boolean isValidAnimalType(String animal) {
        // The generic cage name is accepted before the registry scan.
        if (animal.equals("AnimalCage")) {
            return true;
        }
        for (AnimalType type : AnimalTypeRegistry.getInstance().getAllTypes()) {
            if (animal.equals(type.getTypeNameKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks trees, then facilities, then non-interactive types by name, then by type name. The
     * first hit returns true.
     */
    private static boolean isValidPlaceable(String itemName) {
        ObjectDefinitions definitions = ObjectDefinitions.getInstance();
        NonInteractiveObjectTypes noi = NonInteractiveObjectTypes.getInstance();
        if (definitions.getTree(itemName) != null) {
            return true;
        } else if (definitions.getFacility(itemName) != null) {
            return true;
        } else if (noi.getByName(itemName) != null) {
            return true;
        } else {
            for (GameObjectType type : noi.getAllTypes()) {
                if (itemName.equals(type.getTypeName())) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isKnownAnimal(String animal) {
        return AnimalTypeRegistry.getInstance().getType(animal) != null;
    }

    static String describeCount(String name, int num) {
        String noun = name;
        // "normaldecoration" in any case becomes "decoration". A name ending in Cage loses the
        // suffix and is lowercased, so ("BearCage", 3) gives "3 bears", and a count of 1 gives "1
        // bear". Counts other than 1, including 0, take a trailing "s".
        if (name.equalsIgnoreCase("normaldecoration")) {
            noun = "decoration";
        } else if (name.endsWith("Cage")) {
            noun = name.substring(0, name.length() - 4).toLowerCase();
        }
        String result;
        if (num == 1) {
            result = "1 " + noun;
        } else {
            result = num + " " + noun + "s";
        }
        return result;
    }

    public abstract int getTarget(PlayerStats stats);

    public abstract boolean isComplete(PlayerStats stats, Goal g);

    /**
     * Return the value that represents the player's progress towards a defined
     * target without requiring any knowledge about what the target is.
     */
    protected abstract int getProgressValue(PlayerStats stats, Goal g);

    public int getProgress(PlayerStats stats, Goal g) {
        // Raw progress 7 against a target of 5 reports 5.
        return Math.min(getProgressValue(stats, g), getTarget(stats));
    }

    public String getDescription() {
        return description;
    }
}
