/*
 * Loads every AnimalType from two CSV tables, normal and locked, into a map keyed by name, and
 * shares one lazily built instance. Locked rows are read second, so a locked row replaces a normal
 * row with the same name.
 */
package com.vallalix.android.tapzoo.model;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TextureLoader;

public class AnimalTypeRegistry {
	private static AnimalTypeRegistry instance;
	Map<String, AnimalType> typesByName = new HashMap<String, AnimalType>();

	public AnimalTypeRegistry(Reader reader, Reader lockedReader) {
		CsvTable table = new CsvTable();
		table.parseReader(reader);
		for (CsvRow row : table.getRows()) {
			AnimalType type = new AnimalType(row);
			typesByName.put(type.getName(), type);
		}
		CsvTable lockedTable = new CsvTable();
		lockedTable.parseReader(lockedReader);
		for (CsvRow row : lockedTable.getRows()) {
			AnimalType type = new AnimalType(row, true);
			typesByName.put(type.getName(), type);
		}
	}

	public static synchronized AnimalTypeRegistry getInstance() {
		if (instance == null) {
			// Built on the first call only. Both readers come from TextureLoader, and the
			// synchronized method keeps two threads from both building it.
			instance = new AnimalTypeRegistry(TextureLoader.getInstance()
					.openReader("Parameters/AnimalObjectTypes.csv"),
					TextureLoader.getInstance()
							.openReader("Parameters/LockedAnimals.csv"));
		}
		return instance;
	}
	
	public AnimalType getType(String name) {
		return typesByName.get(name);
	}
	
	public List<AnimalType> getAllTypes() {
		// Returns a new list each time, in the map's unspecified order, so callers can change it
		// without touching the registry.
		return new ArrayList<AnimalType>(typesByName.values());
	}
}
