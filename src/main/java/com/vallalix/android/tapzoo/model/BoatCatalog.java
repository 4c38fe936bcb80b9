/*
 * Lazily created singleton that parses Boats.csv once into a map keyed by name, which getBoat then
 * looks boats up in.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;

import java.util.HashMap;
import java.util.Map;

/**
 * The boats, from Parameters/Boats.csv.
 */
public class BoatCatalog {
    private static BoatCatalog instance;
    private final Map<String, Boat> boatsByName = new HashMap<String, Boat>();

    BoatCatalog() {
        for (CsvRow row : CsvTable.parseAssetRows("Parameters/Boats.csv")) {
            Boat boat = new Boat(row.getString("name"), row.getString("spriteBaseName"),
                    row.getInt("sailFrames"), row.getInt("idleFrames"), row.getInt("progress"));
            // A later row with the same name replaces the earlier one.
            boatsByName.put(boat.getName(), boat);
        }
    }

    /**
     * Synchronized, so the CSV is parsed only once, even when first calls happen concurrently.
     */
    public static synchronized BoatCatalog getInstance() {
        if (instance == null) {
            instance = new BoatCatalog();
        }
        return instance;
    }

    /**
     * Null for an unknown or null name.
     */
    public Boat getBoat(String name) {
        return name == null ? null : boatsByName.get(name);
    }
}
