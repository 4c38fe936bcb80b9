/*
 * Lazily created singleton that parses the game object types table once. It files each row's
 * ShopObjectDefinition into one of three maps keyed by name: trees, zookeepers or facilities. The
 * object kind decides the map. FACILITY, FOOD_VENDOR and SUPPORT_STRUCTURE rows all go to
 * facilities, and rows of other kinds are parsed but not kept. Lookups return null for unknown
 * names. The list getters return new lists of the map values in HashMap order.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Object definitions from the Parameters/GameObjectTypes.csv file.
 */
public class ObjectDefinitions {
    private static ObjectDefinitions instance;

    Map<String, ShopObjectDefinition> zookeepers = new HashMap<String, ShopObjectDefinition>();
    Map<String, ShopObjectDefinition> facilities = new HashMap<String, ShopObjectDefinition>();
    Map<String, ShopObjectDefinition> trees = new HashMap<String, ShopObjectDefinition>();

    public static ObjectDefinitions getInstance() {
        if (instance == null) {
            // The first call opens the asset through TextureLoader and parses it in the
            // constructor.
            instance = new ObjectDefinitions(
                    TextureLoader.getInstance().openReader("Parameters/GameObjectTypes.csv"));
        }
        return instance;
    }

    public ObjectDefinitions(Reader r) {
        CsvTable table = new CsvTable();
        table.parseReader(r);
        for (CsvRow row : table.getRows()) {
            String typeColumn = row.getString("type");
            // Every row becomes a definition before its kind is checked, so rows that are dropped
            // must still parse.
            ShopObjectDefinition definition = new ShopObjectDefinition(row);
            String name = definition.getName();
            // The kind is worked out from the name as well as the type column. A later row with
            // the same name replaces an earlier one in its map.
            switch (ObjectKind.typeOf(typeColumn, name)) {
                case TREE:
                    trees.put(name, definition);
                    break;
                case ZOOKEEPER:
                    zookeepers.put(name, definition);
                    break;
                case FACILITY:
                case FOOD_VENDOR:
                case SUPPORT_STRUCTURE:
                    facilities.put(name, definition);
                    break;
                default:
                    break;
            }
        }
    }

    public ShopObjectDefinition getZookeeper(String key) {
        return zookeepers.get(key);
    }

    public ShopObjectDefinition getFacility(String key) {
        return facilities.get(key);
    }

    public ShopObjectDefinition getTree(String key) {
        return trees.get(key);
    }

    public List<ShopObjectDefinition> getZookeepers() {
        // A copy, so callers can change the list without touching the map.
        return new ArrayList<ShopObjectDefinition>(zookeepers.values());
    }

    public List<ShopObjectDefinition> getFacilities() {
        return new ArrayList<ShopObjectDefinition>(facilities.values());
    }

    public List<ShopObjectDefinition> getTrees() {
        return new ArrayList<ShopObjectDefinition>(trees.values());
    }
}
