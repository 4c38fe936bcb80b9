package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Container for all the non interactive object types used in the game.
 */
public class NonInteractiveObjectTypes {
    /** Contains all the object types. */
    private Map<String, GameObjectType> typesByName = new HashMap<String, GameObjectType>();

    /** Container instance. */
    private static NonInteractiveObjectTypes instance;

    /**
     * Rows whose "type" column holds one of these names are skipped during loading and never reach
     * typesByName.
     */
    static private final Set<String> excludedTypeNames
            = new HashSet<String>(Arrays.asList("VisitorAvatar",
            "ZookeeperAvatar", "Trash", "Door"));

    /**
     * Loads all the types from the provided reader(s).
     * 
     * @param reader Reader to load the types from.
     */
    public NonInteractiveObjectTypes(Reader reader, Reader lockedReader) {
        // Order matters: both loads write into the same map by name, so a type listed in both
        // files keeps the entry from the second reader, built with locked set to true.
        loadTypes(reader, false);
        loadTypes(lockedReader, true);
    }

    /**
     * Loads types from the given reader.
     * 
     * @param csvReader Reader to load the types from.
     */
    private void loadTypes(Reader csvReader, boolean locked) {
        CsvTable table = new CsvTable();
        table.parseReader(csvReader);

        for (CsvRow row : table.getRows()) {
            // Skipping is decided by the row's "type" column, while the map key comes from the
            // built type's getName().
            String typeName = row.getString("type");
            if (excludedTypeNames.contains(typeName)) {
                continue;
            }

            GameObjectType goType = new GameObjectType(row, locked);
            // A later row with the same name replaces the earlier entry.
            typesByName.put(goType.getName(), goType);
        }
    }

    /**
     * Returns all the object types of the given kind.
     * 
     * @param kind kind to filter
     * @return object types of the given kind.
     */
    private List<GameObjectType> filterByKind(ObjectKind kind) {
        // A new list is built on every call; its order follows HashMap iteration and is not stable
        // between runs.
        ArrayList<GameObjectType> goTypes = new ArrayList<GameObjectType>();
        for (GameObjectType goType : typesByName.values()) {
            if (goType.getKind().equals(kind)) {
                goTypes.add(goType);
            }
        }

        return goTypes;
    }

    public static NonInteractiveObjectTypes getInstance() {
        // Built on the first call, which is the only time the two CSV files are opened; later
        // calls return the same instance.
        if (instance == null) {
            Reader reader =
                    TextureLoader.getInstance().openReader("Parameters/"
                            + "GameObjectTypesNonInteractive.csv");
            Reader lockedReader =
                    TextureLoader.getInstance().openReader("Parameters/"
                            + "LockedNoninteractive.csv");
            instance = new NonInteractiveObjectTypes(reader, lockedReader);
        }

        return instance;
    }

    /**
     * Returns all the wall types.
     * 
     * @return wall type list.
     */
    public List<GameObjectType> getWallTypes() {
        return filterByKind(ObjectKind.WALL);
    }

    public GameObjectType getByName(String name) {
        return typesByName.get(name);
    }

    public List<GameObjectType> getSidewalkTypes() {
        return filterByKind(ObjectKind.SIDEWALK);
    }

    public List<GameObjectType> getRiverTypes() {
        return filterByKind(ObjectKind.RIVER);
    }

    public List<GameObjectType> getDecorationTypes() {
        return filterByKind(ObjectKind.NORMAL_DECORATION);
    }

    public List<GameObjectType> getAllTypes() {
        // Returns a copy, so changes to the list do not affect the loaded types.
        return new ArrayList<GameObjectType>(typesByName.values());
    }

}
