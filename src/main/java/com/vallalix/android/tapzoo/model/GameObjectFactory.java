/*
 * Lazily created singleton that turns a saved GameObjectData record into a live GameObject. create
 * tries builders in a fixed order (animal cage, tree, non-interactive type, facility) and keeps
 * the first non-null result. A name matched by an earlier registry therefore wins. Each builder
 * returns null when the record doesn't match, and create returns null when none matches.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.server.GameObjectData;

public class GameObjectFactory {
    private GameObject createFromType(GameObjectData data) {
        GameObjectType type = NonInteractiveObjectTypes.getInstance().getByName(data.name);
        GameObject result = null;
        if (type != null) {
            GridPoint location = new GridPoint(data.x, data.y);
            // Names starting with FrontGate get the dedicated gate class instead of the type
            // kind's factory.
            if (data.name.startsWith("FrontGate")) {
                result = new FrontGate(type, location);
            } else {
                result = type.getKind().createObject(type, location);
            }
        }
        return result;
    }

    private GameObject createAnimal(GameObjectData data) {
        GameObject result = null;
        if (data.isAnimal()) {
            AnimalType type = AnimalTypeRegistry.getInstance().getType(data.name);
            GridPoint location = new GridPoint(data.x, data.y);
            // Restores the cage with its saved animal count and last harvest timestamp.
            result = new Cage(type, location, data.count, data.lastHarvestedAtTimestamp);
        }
        return result;
    }

    private GameObject createTree(GameObjectData data) {
        PlacedTree result = null;
        if (data.isTree()) {
            ShopObjectDefinition tree = ObjectDefinitions.getInstance().getTree(data.name);
            GridPoint location = new GridPoint(data.x, data.y);
            result = new PlacedTree(tree, location);
            // Restores the growth timer from the saved harvest timestamp.
            result.setStartTime(data.lastHarvestedAtTimestamp);
        }
        return result;
    }

    private GameObject createFacility(GameObjectData data) {
        ShopObjectDefinition facility = ObjectDefinitions.getInstance().getFacility(data.name);
        // An unknown facility name yields null, which create passes through as its final result.
        return facility != null ? new PlacedFacility(facility, new GridPoint(data.x, data.y))
                : null;
    }

    static private GameObjectFactory instance = null;

    public static GameObjectFactory getInstance() {
        if (instance == null)
            instance = new GameObjectFactory();
        return instance;
    }

    public GameObject create(GameObjectData data) {
        GameObject result = createAnimal(data);
        if (result == null) {
            result = createTree(data);
        }
        if (result == null) {
            result = createFromType(data);
        }
        if (result == null) {
            result = createFacility(data);
        }
        return result;
    }
}
