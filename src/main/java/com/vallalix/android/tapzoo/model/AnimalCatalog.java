package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;

import java.util.HashMap;
import java.util.Map;

/**
 * The boats, from Parameters/Boats.csv.
 */
public class AnimalCatalog {
    private static AnimalCatalog instance;
    private final Map<String, Boat> animalsByName = new HashMap<String, Boat>();

    AnimalCatalog() {
        for (CsvRow row : CsvTable.parseAssetRows("Parameters/Boats.csv")) {
            Boat boat = new Boat(row.getString("name"), row.getString("spriteBaseName"),
                    row.getInt("sailFrames"), row.getInt("idleFrames"), row.getInt("progress"));
            animalsByName.put(boat.getName(), boat);
        }
    }

    public static synchronized AnimalCatalog getInstance() {
        if (instance == null) {
            instance = new AnimalCatalog();
        }
        return instance;
    }

    /**
     * Null for an unknown or null name.
     */
    public Boat getAnimal(String name) {
        return name == null ? null : animalsByName.get(name);
    }
}
